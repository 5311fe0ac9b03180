package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import java.util.ArrayList;
import java.util.List;

public final class SectionsElement extends b
{

    private List<ItemListElement> sections;


    public SectionsElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d child)
    {
        if (depth == 1)
        {
            switch (elementId.b())
            {
                // Direct children with id 1036 are collected as ItemListElement, and the list
                // stays null until the first one.
                case 1036:
                    ItemListElement section = (ItemListElement) child;
                    if (sections == null)
                        sections = new ArrayList<>();
                    sections.add(section);
                    return;
                case 1120:
                    return;
                // Calls i() on the 1529 child instead of keeping it. 1120 is simply dropped.
                case 1529:
                    ((b) child).i();
                    return;
            }
        }
        super.a(depth, elementId, child);
    }

}

package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import java.util.ArrayList;
import java.util.List;

public final class ItemListElement extends b
{

    private List<UriElement> items;


    public ItemListElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d child)
    {
        // Only direct children are collected. Id 1035 must arrive as a UriElement, or the cast
        // throws ClassCastException.
        if (depth == 1)
        {
            switch (elementId.b())
            {
                case 1035:
                    UriElement item = (UriElement) child;
                    // Created on the first item, so items stays null when none appear. Repeats
                    // keep document order.
                    if (items == null)
                        items = new ArrayList<>();
                    items.add(item);
                    return;
            }
        }
        super.a(depth, elementId, child);
    }

}

/*
 * Collects direct children with id 1036 as ItemListElement sections, drops id 1120, reads the text
 * of id 1529 without keeping it, and forwards the rest to ElementBase.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import java.util.ArrayList;
import java.util.List;

public final class SectionsElement extends ElementBase
{

    /**
     * Created on the first 1036 child; it keeps report order and stays null if no section arrives.
     */
    private List<ItemListElement> sections;


    public SectionsElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
        if (depth == 1)
        {
            switch (elementId.getId())
            {
                case 1036:
                    // The cast expects an ItemListElement for id 1036; any other handler type
                    // throws ClassCastException.
                    ItemListElement section = (ItemListElement) child;
                    if (sections == null)
                        sections = new ArrayList<>();
                    sections.add(section);
                    return;
                case 1120:
                    return;
                // Calls parseLongObject() on the 1529 child instead of keeping it. 1120 is simply dropped.
                case 1529:
                    ((ElementBase) child).getText();
                    return;
            }
        }
        super.reportAttachError(depth, elementId, child);
    }

}

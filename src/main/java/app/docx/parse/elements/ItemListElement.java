/*
 * Gathers direct children with id 1035 into a private list of UriElement in report order; every
 * other child report goes to ElementBase.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import java.util.ArrayList;
import java.util.List;

public final class ItemListElement extends ElementBase
{

    /**
     * Created on the first 1035 child and read by no method in this class; it stays null when no
     * such child is reported.
     */
    private List<UriElement> items;


    public ItemListElement(int depth, ElementId elementId)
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
                case 1035:
                    // The cast expects the handler for id 1035 to be a UriElement; any other type
                    // throws ClassCastException.
                    UriElement item = (UriElement) child;
                    if (items == null)
                        items = new ArrayList<>();
                    items.add(item);
                    return;
            }
        }
        super.reportAttachError(depth, elementId, child);
    }

}

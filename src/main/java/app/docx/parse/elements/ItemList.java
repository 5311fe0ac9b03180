/*
 * Collects every direct child with id 1944 into a private list of IntegerValElement in arrival
 * order, and passes all other children and depths to the base class.
 */
package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

public final class ItemList
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public ItemList(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    /**
     * Created on the first id 1944 child, so it is null, not empty, when no such child appears.
     */
    private List<IntegerValElement> items;

    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        com.syvinex.zmps.conversion.markup.ElementHandler handler;
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    case 1944:
                    {
                        handler = child;
                        // The base class builds the id 1944 handler, which must be an
                        // IntegerValElement or this cast throws ClassCastException.
                        IntegerValElement item = (IntegerValElement)handler;
                        if (items == null)
                            items = new ArrayList<IntegerValElement>();
                        items.add(item);
                    }
                    return;
                }
            }
        }
        super.reportAttachError(depth, childId, child);
    }

}

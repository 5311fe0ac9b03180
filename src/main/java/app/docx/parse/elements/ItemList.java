package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers id 1944 children in arrival order. The list is made on the first such child, so it stays
 * null when none arrive. All other children go to the base class.
 */
public final class ItemList
    extends ElementBase
{
    public ItemList(int depth, ElementId id) {
        super(depth, id);
    }

    private List<IntegerValElement> items;

    @Override
    public final void reportAttachError(int depth, ElementId childId, ElementHandler child) {
        ElementHandler handler;
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    case 1944:
                    {
                        handler = child;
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

package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers id 1944 children in arrival order. The list is made on the first such child, so it stays
 * null when none arrive. All other children go to the base class.
 */
public final class ItemList
    extends com.syvinex.zmps.conversion.o.b
{
    public ItemList(int depth, com.syvinex.zmps.conversion.o.c id) {
        super(depth, id);
    }

    private List<IntegerValElement> items;

    @Override
    public final void a(int depth, com.syvinex.zmps.conversion.o.c childId, com.syvinex.zmps.conversion.o.d child) {
        com.syvinex.zmps.conversion.o.d handler;
        switch(depth) {
            case 1: {
                switch (childId.b()) {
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
        super.a(depth, childId, child);
    }

}

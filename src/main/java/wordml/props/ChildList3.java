/*
 * Keeps attached children in the public items list instead of reporting them. For table 0x23 the
 * ids 0x2ea and 0x5ed are dropped, and every other child from any table is appended. The base
 * reportAttachError is therefore never called.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildList3 extends ElementBase {
    public ChildList3(int tableId, ElementId id) {
        super(tableId, id);
    }

    /**
     * Null until the first kept child arrives; entries keep attach order, and duplicates are kept.
     */
    public List<Object> items;

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        switch (tableId) {
            case 0x23:
                if (id.getId() == 0x2ea) {
                    return;
                } else if (id.getId() == 0x5ed) {
                    return;
                }
                break;
        }

        {
            if (items == null) {
                items = new ArrayList<Object>();
            }
            items.add(contentElement);
        }
    }
}

/*
 * Collects IdList children of one element. In group 35, code 894 appends the child to items, and
 * every other group or code goes to the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ItemList extends ElementBase {
    /**
     * Null until the first code-894 child arrives. Repeated children are appended in arrival
     * order.
     */
    private List<IdList> items;

    public ItemList(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        if (group == 35) {
            switch (elementId.code()) {
            case 894: {
                // The cast throws ClassCastException if the handler for code 894 is not an IdList.
                IdList child2 = (IdList) child;
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(child2);
                return;
            }
            default:
                break;
            }
        }
        super.reportAttachError(group, elementId, child);
    }
}

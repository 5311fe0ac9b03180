/*
 * Collects ResourceBinding children in a private list. A level-4 id-2128 handler is cast and
 * appended in arrival order, and every other level or id goes to the ElementBase version. There is
 * no createChild override, so the id-2128 handler is built elsewhere.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ResourceBindingList extends ElementBase {
    /**
     * This class has no accessor for the list. It stays null until the first binding is reported.
     */
    private List<ResourceBinding> bindings;

    public ResourceBindingList(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 2128:
                        // Throws ClassCastException if the id-2128 handler is not a
                        // ResourceBinding.
                        final ResourceBinding resBind = (ResourceBinding) aChild;
                        if (bindings == null) {
                            bindings = new ArrayList<ResourceBinding>();
                        }
                        bindings.add(resBind);
                        return;
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}

/*
 * Holds no data of its own. reportAttachError silently accepts children with id 2061 or 1084 at
 * level 0 and sends all others to the ElementBase version.
 */
package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EmptyElement extends ElementBase {
    public EmptyElement(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            // Only level 0 is matched here, unlike the level-4 checks in the sibling classes. The
            // same two ids at any other level still reach super.
            case 0:
                switch (aElementId.getId()) {
                    case 2061:
                        return;
                    case 1084:
                        return;
                }
                break;
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}

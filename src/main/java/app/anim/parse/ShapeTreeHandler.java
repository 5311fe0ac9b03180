/*
 * Accepts five child ids in namespace 24 (589, 678, 1036, 1235 and 1570) without storing them, and
 * builds the 1036 child as a ModHandler. Every other creation and attachment goes to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeTreeHandler extends ElementBase {
    public ShapeTreeHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 589:
                case 678:
                case 1036:
                case 1235:
                case 1570:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        // Both parts of the test must hold, so id 1036 in another namespace is built by super.
        if (ns == 24 && elementId.getId() == 1036) {
            return new ModHandler(ns, elementId);
        }
        return super.createChild(ns, elementId);
    }
}

/*
 * Absorbs attached children with ids 535, 685, 1119, 1300 and 2111 in namespace 24 without storing
 * them. Children with any other id or namespace, and the element itself, are left to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipSetHandler extends ElementBase {
    public SkipSetHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 535:
                case 685:
                case 1119:
                case 1300:
                case 2111:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}

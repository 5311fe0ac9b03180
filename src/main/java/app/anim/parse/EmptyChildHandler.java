/*
 * Accepts two child ids in namespace 24, 590 and 1036, by returning quietly from
 * reportAttachError, and passes every other attached child to ElementBase. It reads no attributes
 * and keeps no state.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EmptyChildHandler extends ElementBase {
    public EmptyChildHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 590:
                case 1036:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}

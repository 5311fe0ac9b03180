/*
 * Accepts children with ids 584, 587 and 1595 in namespace 24 without keeping them, and passes
 * every other attach report to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoreHandler extends ElementBase {
    public IgnoreHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        // A namespace other than 24 skips the switch entirely, even for these same ids.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 584:
                case 587:
                case 1595:
                    return;
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }
}

/*
 * Returns quietly when a child with id 593 or 1036 in namespace 24 attaches and keeps nothing.
 * ElementBase handles every other child and the element's attributes.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipChildHandler extends ElementBase {
    public SkipChildHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 593:
                case 1036:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}

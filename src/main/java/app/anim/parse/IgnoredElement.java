/*
 * Swallows children with ids 1010 and 2089 when they attach under type 24, and forwards every
 * other attachment to the base class. It adds no attribute handling of its own.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredElement extends ElementBase {
    public IgnoredElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                // IGNORE
                case 1010:
                case 2089: {
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}

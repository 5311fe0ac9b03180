/*
 * Drops children with ids 1258 or 1854 attached under type 24 by returning early, and forwards
 * every other attachment to the base class. Start handling is inherited unchanged.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NoOpElement2 extends ElementBase {
    public NoOpElement2(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                // IGNORED
                case 1258: {
                    return;
                }
                // IGNORED
                case 1854: {
                    return;
                }
            }
        }
        // Reached for any type other than 24 and for any id other than the two above.
        super.reportAttachError(type, elementId, element);
    }
}

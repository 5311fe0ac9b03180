/*
 * Collects the OrientationHandler children with id 1208 in namespace 24 into a private list, in
 * the order they are reported.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class OrientationListHandler extends ElementBase {
    public OrientationListHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    /**
     * Null until the first id 1208 child, so an element with no such child leaves it null rather
     * than empty.
     */
    private List<OrientationHandler> items;

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1208: {
                    // The cast throws ClassCastException if a handler of another type is reported
                    // under id 1208.
                    OrientationHandler guide = (OrientationHandler) obj;

                    if (this.items == null) {
                        this.items = new ArrayList<OrientationHandler>();
                    }

                    this.items.add(guide);
                    return;
                }
            }
        }

        // Other ids, and every id in another namespace, go to ElementBase.
        super.reportAttachError(ns, elementId, obj);
    }
}

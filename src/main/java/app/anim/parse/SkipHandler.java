/*
 * Accepts children with ids 589, 678, 1036 and 1235 in namespace 24 without storing them, and
 * builds a ModHandler for id 1036 through createChild. Other attach reports and child requests go
 * to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipHandler extends ElementBase {
    public SkipHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 589: {
                    return;
                }
                case 678:
                case 1036:
                case 1235: {
                    return;
                }
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        if (ns == 24) {
            // Only id 1036 gets a dedicated handler. Ids 589, 678 and 1235 come from the base
            // factory and are dropped on attach.
            switch (elementId.getId()) {
                case 1036: {
                    return new ModHandler(ns, elementId);
                }
            }
        }

        return super.createChild(ns, elementId);
    }
}

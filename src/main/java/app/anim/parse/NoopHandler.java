/*
 * Accepts a child with id 1218 in namespace 24 without storing it, and sends every other attach
 * report to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NoopHandler extends ElementBase {
    public NoopHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        // The namespace test comes first, so id 1218 from another namespace is not accepted here.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1218: {
                    return;
                }
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }
}

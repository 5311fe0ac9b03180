/*
 * Swallows attached children with id 1568 in namespace 24 by returning without calling super, and
 * passes all other children to ElementBase. It reads no attributes.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredBlockHandler extends ElementBase {
    public IgnoredBlockHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        // The namespace test comes first, so id 1568 from another namespace still reaches super.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1568:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}

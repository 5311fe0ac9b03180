/*
 * Drops three child ids under namespace 0 and forwards all other children to ElementBase. The
 * class has no fields, so nothing from the children is kept.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Accepts and ignores the listed child elements; any other child goes to the base class.
 */
public final class SkipTableChildHandler extends ElementBase {
    public SkipTableChildHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 0) {
            switch (elementId.getId()) {
            // These three ids end the report with no effect, and the base class is not called for
            // them.
            case 0x3ed:
            case 0x404:
            case 0x826:
                break;
            default:
                super
                    .reportAttachError(namespaceId, elementId, child);
            }
        } else {
            // Namespace-qualified children outside namespace 0 are always delegated.
            super
                .reportAttachError(namespaceId, elementId, child);
        }
    }
}

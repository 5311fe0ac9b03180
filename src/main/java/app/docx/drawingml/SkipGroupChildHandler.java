/*
 * Silently drops four child ids under namespace 0 and holds no state. Any other child goes to
 * ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Accepts and ignores the listed child elements; any other child goes to the base class.
 */
public final class SkipGroupChildHandler extends ElementBase {
    public SkipGroupChildHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 0) {
            switch (elementId.getId()) {
            // Each of these four ids ends the report here, with no field set and no base call.
            // 0x404 is also dropped by ContentTypeHandler and ChildRefsHandler.
            case 0x192:
            case 0x404:
            case 0x619:
            case 0x913:
                break;
            default:
                super
                    .reportAttachError(namespaceId, elementId, child);
            }
        } else {
            // Non-zero namespaces always reach the base class.
            super
                .reportAttachError(namespaceId, elementId, child);
        }
    }
}

/*
 * Accepts and discards two child ids under namespace 0. All other children go to ElementBase's
 * attach handling, so this class keeps nothing.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Accepts and ignores the listed child elements; any other child goes to the base class.
 */
public final class SkipFrameChildHandler extends ElementBase {
    public SkipFrameChildHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 0) {
            switch (elementId.getId()) {
            // Children with either id are neither stored nor reported to the base class.
            case 0x1f8:
            case 0x1f9:
                break;
            default:
                super
                    .reportAttachError(namespaceId, elementId, child);
            }
        } else {
            // Ids are matched only under namespace 0; the same ids in another namespace are
            // delegated.
            super
                .reportAttachError(namespaceId, elementId, child);
        }
    }
}

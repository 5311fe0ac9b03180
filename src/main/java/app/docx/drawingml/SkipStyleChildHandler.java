/*
 * Accepts and drops two child ids under namespace 0. Everything else is left to ElementBase's
 * attach handling, and no state is kept.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Accepts and ignores the listed child elements; any other child goes to the base class.
 */
public final class SkipStyleChildHandler extends ElementBase {
    public SkipStyleChildHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 0) {
            switch (elementId.getId()) {
            // Both ids stop here: the child is not stored and the base class never sees it.
            case 0x288:
            case 0x367:
                break;
            default:
                super
                    .reportAttachError(namespaceId, elementId, child);
            }
        } else {
            // Ids are checked only under namespace 0; other namespaces are delegated regardless of
            // id.
            super
                .reportAttachError(namespaceId, elementId, child);
        }
    }
}

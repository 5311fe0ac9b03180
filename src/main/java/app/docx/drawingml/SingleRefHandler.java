/*
 * Keeps one child handler by id under namespace 0 and drops two other ids. Any other id or
 * namespace goes to ElementBase's attach handling.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Keeps one known child element and ignores two others; any other child goes to the base class.
 */
public final class SingleRefHandler extends ElementBase {
    /**
     * Holds the last child reported with id 0x2aa, and stays null if none arrives. The cast throws
     * ClassCastException for a handler of another type.
     */
    public FormatScheme ownerRef;

    public SingleRefHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 0) {
            switch (elementId.getId()) {
            case 0x2aa:
                this.ownerRef = (FormatScheme) child;
                break;
            // ChildRefsHandler stores children with these two ids, but here they are accepted and
            // discarded.
            case 0x461:
            case 0x466:
                break;
            default:
                super
                    .reportAttachError(namespaceId, elementId, child);
            }
        } else {
            // The id switch only applies under namespace 0.
            super
                .reportAttachError(namespaceId, elementId, child);
        }
    }
}

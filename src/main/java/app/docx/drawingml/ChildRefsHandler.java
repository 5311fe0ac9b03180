/*
 * Stores three kinds of child handler, chosen by id under namespace 0, in typed public fields, and
 * drops a fourth id. Any other id, or any non-zero namespace, goes to ElementBase's attach
 * handling.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Keeps three known child elements and ignores one; any other child goes to the base class.
 */
public final class ChildRefsHandler extends ElementBase {
    /**
     * Last one wins: a repeated id overwrites the earlier child. A field whose id never appears
     * stays null.
     */
    public FormatScheme ownerRef;
    public FillHolder styleRef;
    public ShapeTextFrame textRef;

    public ChildRefsHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 0) {
            switch (elementId.getId()) {
            case 0x2aa:
                // The cast requires the reported handler to be a FormatScheme, or
                // ClassCastException is thrown.
                this.ownerRef = (FormatScheme) child;
                break;
            // Accepted but neither stored nor delegated.
            case 0x404:
                break;
            case 0x461:
                this.styleRef = (FillHolder) child;
                break;
            case 0x466:
                this.textRef = (ShapeTextFrame) child;
                break;
            default:
                super
                    .reportAttachError(namespaceId, elementId, child);
            }
        } else {
            // Ids are only matched under namespace 0.
            super
                .reportAttachError(namespaceId, elementId, child);
        }
    }
}

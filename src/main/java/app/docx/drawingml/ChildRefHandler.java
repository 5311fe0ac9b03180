/*
 * Sorts child handlers reported under namespace 0 by id. Three ids are stored in typed fields,
 * five are accepted and dropped, and any other id or namespace goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Keeps three known child elements, ignores some others; any other child goes to the base class.
 */
public final class ChildRefHandler extends ElementBase {
    /**
     * Each field holds the last child seen for its id. A second child with the same id overwrites
     * the first, and a field stays null if its id never appears.
     */
    public BlipFill slideRef;
    public FillProperties styleRef;
    public ShapeTransform timingRef;

    public ChildRefHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 0) {
            switch (elementId.getId()) {
            // These five ids are swallowed: the child is neither stored nor passed on. 0x4b1,
            // 0x60b and 0x689 are among the ids ChildListHandler2 collects.
            case 0x3d5:
            case 0x3d7:
            case 0x4b1:
            case 0x60b:
            case 0x689:
                break;
            case 0x202:
                // Each cast assumes the handler built for that id has the field's type; a mismatch
                // throws ClassCastException.
                this.slideRef = (BlipFill) child;
                break;
            case 0x494:
                this.timingRef = (ShapeTransform) child;
                break;
            case 0x805:
                this.styleRef = (FillProperties) child;
                break;
            default:
                super
                    .reportAttachError(namespaceId, elementId, child);
            }
        } else {
            // The id switch applies only to namespace 0.
            super
                .reportAttachError(namespaceId, elementId, child);
        }
    }
}

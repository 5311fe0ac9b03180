/*
 * Builds a group node from its children. Six child ids in namespace 24 (740, 807, 1177, 1202, 1694
 * and 2060) are appended to one children list in document order. Id 1204 fills groupShapeProps,
 * and id 1593 fills nonVisualProps. For id 1036, createChild builds a ModHandler, which
 * reportAttachError later accepts and drops. Anything else falls through to ElementBase.
 */
package app.anim.parse;

import app.docx.drawingml.BlipHandler;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ShapeGroupHandler extends ElementBase {
    public ShapeGroupHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    /**
     * One mixed-type list shared by all six child ids, so the order across different kinds is
     * kept. For example, a 740 child then a 2060 child give a two-entry list with the 740 handler
     * first.
     */
    public List<ElementBase> children;
    /**
     * Single-valued: a second id 1204 child replaces the first, and the same holds for
     * nonVisualProps with id 1593.
     */
    public BlipHandler groupShapeProps;

    public StyleHandler nonVisualProps;

    /**
     * Lazy allocation leaves children null for a group with none of the six ids, so callers must
     * test for null before iterating.
     */
    private void addChild(ElementBase child) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(child);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 740: {
                    // Each cast throws ClassCastException if the reported handler does not extend
                    // ElementBase.
                    addChild((ElementBase) obj);
                    return;
                }
                case 807: {
                    addChild((ElementBase) obj);
                    return;
                }
                case 1036: {
                    return;
                }
                case 1177: {
                    addChild((ElementBase) obj);
                    return;
                }
                case 1202: {
                    addChild((ElementBase) obj);
                    return;
                }
                case 1204: {
                    // Throws ClassCastException if the id 1204 handler is not a BlipHandler.
                    this.groupShapeProps = (BlipHandler) obj;
                    return;
                }
                case 1593: {
                    this.nonVisualProps = (StyleHandler) obj;
                    return;
                }
                case 1694: {
                    addChild((ElementBase) obj);
                    return;
                }
                case 2060: {
                    addChild((ElementBase) obj);
                    return;
                }
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1036: {
                    return new ModHandler(ns, elementId);
                }
            }
        }

        return super.createChild(ns, elementId);
    }
}

package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * The common slide data of a master, layout or slide: its background and its shape tree. Each
 * field stays null until its child attaches.
 */
public final class ShapeProps extends ElementBase {
    public BwModeElement background;
    public ShapeGroupHandler shapeTree;

    public ShapeProps(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (elementHandler instanceof BwModeElement) {
            this.background = (BwModeElement) elementHandler;
            return;
        }
        if (elementHandler instanceof ShapeGroupHandler) {
            this.shapeTree = (ShapeGroupHandler) elementHandler;
            return;
        }
        if (i == 24 && elementId.getId() == 1036) {
            return;
        }
        super.reportAttachError(i, elementId, elementHandler);
    }

    @Override
    public final ElementHandler createChild(int i, ElementId elementId) {
        if (i == 24 && elementId.getId() == 1036) {
            return new ModHandler(i, elementId);
        }
        return super.createChild(i, elementId);
    }
}

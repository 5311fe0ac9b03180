package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeRefHandler extends ElementBase {
    /**
     * Both stay null until their child attaches: 507 for buildList, 2267 for timeNodeList. A repeated
     * child overwrites the earlier one.
     */
    public StyleList buildList;
    public ChildCollector timeNodeList;

    public ShapeRefHandler(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 24) {
            switch (elementId.getId()) {
                case 507:
                    // These casts throw ClassCastException if the attached handler is not the
                    // field's declared type.
                    this.buildList = (StyleList) elementHandler;
                    return;
                case 1036:
                    return;
                case 2267:
                    this.timeNodeList = (ChildCollector) elementHandler;
                    return;
            }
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

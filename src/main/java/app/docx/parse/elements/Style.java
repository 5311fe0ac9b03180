package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** A chart surface (backWall): its shape properties. */
public final class Style extends ElementBase {
    public ShapeProperties shapeProperties;

    public Style(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 2065:
                    shapeProperties = (ShapeProperties) child;
                    return;
                case 1036:
                case 1699:
                case 2250:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}

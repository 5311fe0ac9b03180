package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** The marker of a series (marker): its size, shape properties and symbol name. */
public final class ValueElementB extends ElementBase {
    public IntegerValElement size;
    public ShapeProperties shapeProperties;
    public StringValueParser symbol;

    public ValueElementB(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 2014:
                    return new IntegerValElement(namespace, id);
                case 2166:
                    return new StringValueParser(namespace, id);
            }
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 2014:
                    size = (IntegerValElement) child;
                    return;
                case 2065:
                    shapeProperties = (ShapeProperties) child;
                    return;
                case 2166:
                    symbol = (StringValueParser) child;
                    return;
                case 1036:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}

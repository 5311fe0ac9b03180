package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** A chart or axis title: its layout, shape properties, text and text properties. */
public final class PlotElement extends ElementBase {
    public ChildRefElement layout;
    public ShapeProperties shapeProperties;
    public SymbolElement text;
    public TextListStyle textProperties;

    public PlotElement(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1 && id.getId() == 2292) {
            return new SymbolElement(namespace, id);
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1345:
                    layout = (ChildRefElement) child;
                    return;
                case 2065:
                    shapeProperties = (ShapeProperties) child;
                    return;
                case 2292:
                    text = (SymbolElement) child;
                    return;
                case 2299:
                    textProperties = (TextListStyle) child;
                    return;
                case 1036:
                case 1645:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}

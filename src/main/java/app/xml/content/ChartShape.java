package app.xml.content;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A shape in a chart's drawing (cdr:sp): its shape properties (cdr:spPr) in frame and its text
 * (cdr:txBody) in stroke. Its non-visual properties and style are accepted and not kept.
 */
public final class ChartShape extends ElementBase {
    public ShapeProperties frame;
    public TextListStyle stroke;

    public ChartShape(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 2) {
            switch (elementId.getId()) {
                case 2065:
                    frame = (ShapeProperties) child;
                    return;
                case 2293:
                    stroke = (TextListStyle) child;
                    return;
                case 1596:
                case 2125:
                    return;
            }
        }
        super.reportAttachError(namespaceId, elementId, child);
    }
}

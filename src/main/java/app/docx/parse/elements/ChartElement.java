package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

/** A series of a bar or area chart (ser): categories, data labels, data points, shape properties,
 *  name and values. */
public final class ChartElement extends ElementBase {
    public AxesElement categories;
    public SectionParser labels;
    public List<BorderParser> points;
    public ShapeProperties shapeProperties;
    public DataLabels text;
    public PropsPart values;

    public ChartElement(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 619:
                    categories = (AxesElement) child;
                    return;
                case 813:
                    labels = (SectionParser) child;
                    return;
                case 815:
                    if (points == null) {
                        points = new ArrayList<>();
                    }
                    points.add((BorderParser) child);
                    return;
                case 2065:
                    shapeProperties = (ShapeProperties) child;
                    return;
                case 2292:
                    text = (DataLabels) child;
                    return;
                case 2349:
                    values = (PropsPart) child;
                    return;
                case 1025:
                case 1036:
                case 1278:
                case 1306:
                case 1630:
                case 1699:
                case 1965:
                case 2285:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}

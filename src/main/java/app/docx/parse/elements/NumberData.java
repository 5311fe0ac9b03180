package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

/** Cached or literal numbers of a chart reference (numCache, numLit): the format code, the points
 *  in order and the point count. */
public final class NumberData extends ElementBase {
    public String formatCode;
    public List<NumericPoint> points;
    public BoxObject pointCount;

    public NumberData(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1771:
                    return new NumericPoint(namespace, id);
                case 1772:
                    return new BoxObject(namespace, id);
                case 1140:
                    return new ElementBase(namespace, id);
            }
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1140:
                    formatCode = ((ElementBase) child).getText();
                    return;
                case 1771:
                    if (points == null) {
                        points = new ArrayList<>();
                    }
                    points.add((NumericPoint) child);
                    return;
                case 1772:
                    pointCount = (BoxObject) child;
                    return;
                case 1036:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}

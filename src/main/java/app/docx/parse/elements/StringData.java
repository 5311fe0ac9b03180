package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

/** Cached or literal strings of a chart reference (strCache, strLit, lvl): the points in order. */
public final class StringData extends ElementBase {
    public List<StringPoint> points;
    public BoxObject pointCount;

    public StringData(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1771:
                    return new StringPoint(namespace, id);
                case 1772:
                    return new BoxObject(namespace, id);
            }
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1771:
                    if (points == null) {
                        points = new ArrayList<>();
                    }
                    points.add((StringPoint) child);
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

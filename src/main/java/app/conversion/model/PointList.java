/*
 * Collects DiagramPoint children in a public list. A level-4 id-1771 handler is cast to
 * DiagramPoint and appended, and anything else goes to the ElementBase version. There is no
 * createChild override here.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PointList extends ElementBase {
    /**
     * Null until the first point arrives, then kept in arrival order. Each report appends, so the
     * list grows by one per call.
     */
    public List<DiagramPoint> points;

    public PointList(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 1771:
                        // Throws ClassCastException if a handler that is not a DiagramPoint is
                        // reported with id 1771.
                        final DiagramPoint pt = (DiagramPoint) aChild;
                        if (points == null) {
                            points = new ArrayList<DiagramPoint>();
                        }
                        points.add(pt);
                        return;
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}

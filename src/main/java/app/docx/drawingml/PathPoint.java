/*
 * Holds the single SplitListElement child attached under id 1771; any other child goes to the base
 * class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PathPoint extends ElementBase {
    public SplitListElement point;

    public PathPoint(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 0) {
            switch (elementId.getId()) {
                case 1771:
                    // A repeated child replaces the earlier one, so only the last stays in point,
                    // and a handler of another class makes the cast throw.
                    this.point = (SplitListElement) elementHandler;
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}

/*
 * Collects every SplitListElement child attached under id 1771 into a list in document order;
 * unlike PathPoint, it keeps all of them, not just the last.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class PathPointBuffer extends ElementBase {
    /**
     * Stays null when no such child arrives; duplicates are all kept.
     */
    public List<SplitListElement> points;

    public PathPointBuffer(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        List<SplitListElement> list;
        if (i == 0) {
            switch (elementId.getId()) {
                case 1771:
                    // Any other handler class arriving under id 1771 makes this cast throw
                    // ClassCastException.
                    SplitListElement splitListElement = (SplitListElement) elementHandler;
                    if (this.points == null) {
                        this.points = new ArrayList<>();
                    }
                    list = this.points;
                    list.add(splitListElement);
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}

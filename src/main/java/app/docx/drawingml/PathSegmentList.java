/*
 * Creates GroupShape handlers for child id 1671 and then collects each attached one into
 * groupShapes in document order. createChild builds the handler when the child starts and
 * reportAttachError stores it, so both must list the same id. Other ids fall to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class PathSegmentList extends ElementBase {
    public List<GroupShape> groupShapes;

    public PathSegmentList(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        List<GroupShape> list;
        if (i == 0) {
            switch (elementId.getId()) {
                case 1671:
                    // The cast holds for handlers made by createChild below; a handler of another
                    // class under this id would throw ClassCastException.
                    GroupShape groupShape = (GroupShape) elementHandler;
                    if (this.groupShapes == null) {
                        this.groupShapes = new ArrayList<>();
                    }
                    list = this.groupShapes;
                    list.add(groupShape);
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }

    @Override
    public final ElementHandler createChild(int i, ElementId elementId) {
        // Only type 0 is matched; any other type uses the base factory even for id 1671.
        if (i == 0) {
            switch (elementId.getId()) {
                case 1671:
                    return new GroupShape(i, elementId);
                default:
                    break;
            }
        }
        return super.createChild(i, elementId);
    }
}

/*
 * Collects attached children of two ids into one list in arrival order, so both kinds share a
 * single sequence.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ChildElementList extends ElementBase {
    /**
     * Null until the first accepted child arrives. It holds only children attached under type 0
     * with id 373 or 374.
     */
    public List<ElementBase> children;

    public ChildElementList(int i, ElementId elementId) {
        super(i, elementId);
    }

    private void addChild(ElementBase element) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(element);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 0) {
            switch (elementId.getId()) {
                case 373:
                    // The cast to ElementBase throws ClassCastException if a handler of another
                    // type arrives under either id.
                    addChild((ElementBase) elementHandler);
                    return;
                case 374:
                    addChild((ElementBase) elementHandler);
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}

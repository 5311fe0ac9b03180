/*
 * Sorts attaching children into four BulletPropsHandler slots by element code and silently drops
 * five other codes. Each stored slot keeps the last child with its code and stays null if none
 * arrives. Everything else goes to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TableBordersHandler extends ElementBase {
    /**
     * The slot names do not follow code order: 549 fills first, 1356 second, 1860 third and 2269
     * fourth.
     */
    public BulletPropsHandler first;
    public BulletPropsHandler fourth;
    public BulletPropsHandler second;
    public BulletPropsHandler third;

    public TableBordersHandler(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        // Only type 0 reports are matched here; a child of the wrong class for a stored code
        // throws ClassCastException.
        if (type == 0) {
            switch (id.getCode()) {
                case 549:
                    this.first = (BulletPropsHandler) child;
                    return;
                // These codes are accepted without keeping a reference, so they never reach the
                // base class.
                case 1036:
                case 1295:
                case 1296:
                case 2261:
                case 2277:
                    return;
                case 1356:
                    this.second = (BulletPropsHandler) child;
                    return;
                case 1860:
                    this.third = (BulletPropsHandler) child;
                    return;
                case 2269:
                    this.fourth = (BulletPropsHandler) child;
                    return;
            }
        }
        super.reportAttachError(type, id, child);
    }
}

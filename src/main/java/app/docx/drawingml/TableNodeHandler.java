/*
 * Element handler with no behavior of its own: it adds no attributes, fields or child matching,
 * and hands every attach report to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TableNodeHandler extends ElementBase {
    public TableNodeHandler(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        // Every report reaches the base class, so no child is ever kept here.
        super.reportAttachError(type, id, child);
    }
}

/*
 * Adds no behaviour of its own: every child report, whatever its meta or code, is forwarded
 * unchanged to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PassThroughElement extends ElementBase {
    public PassThroughElement(int meta, ElementId id) { super(meta, id); }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        super.reportAttachError(meta, id, item);
    }

}

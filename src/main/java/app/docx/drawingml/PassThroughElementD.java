/*
 * Has no fields or attribute handling; every child reported through reportAttachError goes
 * directly to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PassThroughElementD extends ElementBase {

    public PassThroughElementD(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        super.reportAttachError(i, attach, handler);
    }

}

/*
 * Accepts and drops child handlers reported under codes 981 and 983 with meta 0, so those reports
 * stop here. Every other report is forwarded to the base class's reportAttachError.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EmptyElement extends ElementBase {
    public EmptyElement(int meta, ElementId id) { super(meta, id); }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 981:
                        return;
                    case 983:
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

}

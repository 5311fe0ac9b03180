/*
 * Silently accepts attach reports of type 0 with code 1069, keeping no reference, and passes every
 * other report to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredElementHandler extends ElementBase {
    public IgnoredElementHandler(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        if (type == 0) {
            switch (id.getCode()) {
                case 1069:
                    return;
            }
        }
        super.reportAttachError(type, id, child);
    }
}

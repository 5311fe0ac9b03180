/*
 * Discards child handlers for four codes under meta 0: the two that EmptyElement drops (981 and
 * 983), plus 2061 and 1929. Every other report is forwarded to the base class. ItemListElement
 * collects instances of this class under code 985.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredElement extends ElementBase {
    public IgnoredElement(int meta, ElementId id) { super(meta, id); }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 981:
                        return;
                    case 983:
                        return;
                    case 2061:
                        return;
                    case 1929:
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

}

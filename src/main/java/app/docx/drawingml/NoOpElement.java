/*
 * Swallows child handlers reported under six codes with meta 0, the same set that BlendElement
 * drops and ChoiceListElement keeps; other reports pass to the base class. It keeps no state and
 * does not override the start event.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NoOpElement extends ElementBase {
    public NoOpElement(int meta, ElementId id) { super(meta, id); }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        // Removing a case here would send that code on to super.reportAttachError instead of
        // ending the call.
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 1172:
                        return;
                    case 1201:
                        return;
                    case 1673:
                        return;
                    case 1547:
                        return;
                    case 2053:
                        return;
                    case 514:
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

}

package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Of the six shared codes, only 2053 (solidFill) is kept, as the FillProperties that the handler
 * factory builds for it, in value. A later 2053 replaces it.
 */
public final class OptionalChildElement extends ElementBase {
    public OptionalChildElement(int meta, ElementId id) { super(meta, id); }
    public FillProperties value;

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 1172:
                        return;
                    case 514:
                        return;
                    case 1673:
                        return;
                    case 1201:
                        return;
                    case 1547:
                        return;
                    case 2053:
                        this.value = (FillProperties)item;
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

}

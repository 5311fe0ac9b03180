/*
 * Keeps two slot-0 children, code 1066 as bodyProps and code 2221 as textContent, and accepts
 * codes 624 and 1070 without storing them. createChild builds an OptionalChildElement for code
 * 1066 in slot 0, the same type reportAttachError casts that child to.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TextBodyHolder extends ElementBase {

    public TableBordersHandler textContent;

    public OptionalChildElement bodyProps;

    public TextBodyHolder(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        if (i == 0) {
            switch (attach.getCode()) {

            // Recognized children that are not stored
            case 624:
            case 1070:
                return;

            case 1066:
                this.bodyProps = (OptionalChildElement) handler;
                return;

            case 2221:
                this.textContent = (TableBordersHandler) handler;
                return;
            }
        }
        super.reportAttachError(i, attach, handler);
    }

    @Override
    public final ElementHandler createChild(int id, ElementId attachKind) {
        switch (id) {
            case 0:
                switch (attachKind.getCode()) {

                // This creation and the cast at code 1066 in reportAttachError must change
                // together, since the stored child is cast to OptionalChildElement.
                case 1066:
                    return new OptionalChildElement(id, attachKind);
                }
        }
        return super.createChild(id, attachKind);
    }

}

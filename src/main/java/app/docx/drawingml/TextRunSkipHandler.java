/*
 * Handles a text run by building handlers for two child codes and accepting four codes without
 * keeping them. Code 979 gets an EmptyElement and 1066 an OptionalChildElement, while other codes
 * are created by the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TextRunSkipHandler extends ElementBase {
    public TextRunSkipHandler(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        // Codes 979, 984, 1066 and 1070 of type 0 are dropped with no reference kept, so none of
        // them is stored on this handler.
        if (type == 0) {
            switch (id.getCode()) {
                case 979:
                case 984:
                case 1066:
                case 1070:
                    return;
            }
        }
        super.reportAttachError(type, id, child);
    }

    @Override
    public final ElementHandler createChild(int type, ElementId id) {
        // Only type 0 reports with code 979 or 1066 get a handler chosen here; codes 984 and 1070
        // are created by the base class.
        if (type == 0) {
            switch (id.getCode()) {
                case 979:
                    return new EmptyElement(type, id);
                case 1066:
                    return new OptionalChildElement(type, id);
            }
        }
        return super.createChild(type, id);
    }
}

package app.docx.parse.elements;

import app.docx.drawingml.TextListStyle;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** The text of a title or data label (tx): its rich text body. */
public final class SymbolElement extends ElementBase {
    public TextListStyle rich;

    public SymbolElement(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1 && id.getId() == 1858) {
            return new TextListStyle(namespace, id);
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1858:
                    rich = (TextListStyle) child;
                    return;
                case 2110:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}

package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** The name of a series (tx): a reference to a cell's string, or the text itself (v). */
public final class DataLabels extends ElementBase {
    public DataReference stringRef;
    public String value;

    public DataLabels(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 2110:
                    return new DataReference(namespace, id);
                case 2346:
                    return new ElementBase(namespace, id);
            }
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 2110:
                    stringRef = (DataReference) child;
                    return;
                case 2346:
                    value = ((ElementBase) child).getText();
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}

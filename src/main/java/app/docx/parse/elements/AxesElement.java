package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** The categories of a series (cat, xVal): a reference to strings, numbers or several levels of
 *  strings, or literal strings or numbers. */
public final class AxesElement extends ElementBase {
    public DataReference multiLevelRef;
    public NumberData numberLiteral;
    public DataReference numberRef;
    public StringData stringLiteral;
    public DataReference stringRef;

    public AxesElement(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1526:
                case 1585:
                case 2110:
                    return new DataReference(namespace, id);
                case 1582:
                    return new NumberData(namespace, id);
                case 2109:
                    return new StringData(namespace, id);
            }
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1526:
                    multiLevelRef = (DataReference) child;
                    return;
                case 1582:
                    numberLiteral = (NumberData) child;
                    return;
                case 1585:
                    numberRef = (DataReference) child;
                    return;
                case 2109:
                    stringLiteral = (StringData) child;
                    return;
                case 2110:
                    stringRef = (DataReference) child;
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}

package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** The values of a series (val, yVal): literal numbers or a reference to numbers. */
public final class PropsPart extends ElementBase {
    public NumberData numberLiteral;
    public DataReference numberRef;

    public PropsPart(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1582:
                    return new NumberData(namespace, id);
                case 1585:
                    return new DataReference(namespace, id);
            }
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1582:
                    numberLiteral = (NumberData) child;
                    return;
                case 1585:
                    numberRef = (DataReference) child;
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}

package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Keeps the start and end style children. Codes 1590 and 1294 are accepted and dropped.
 */
public final class StyleRangeElement extends ElementBase
{
    public IntegerValue startStyle;

    public IntegerValue endStyle;

    public StyleRangeElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            // Code 1580 fills endStyle and 1283 fills startStyle. A repeated child replaces the
            // earlier one.
            case 1580:
                endStyle = (IntegerValue)child;
                return;
            case 1590:
                return;
            case 1283:
                startStyle = (IntegerValue)child;
                return;
            case 1294:
                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId nameId)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            // Code 1294 is built as a BaseWmlElement, which attach then drops.
            case 1294:
                return new BaseWmlElement(namespace, nameId);
            }
        }
        return super.createChild(namespace, nameId);
    }
}

/*
 * Reads a pair of integer children and drops two other codes. For code 1294, createChild builds a
 * BaseWmlElement, so that child is parsed by that class before this element discards it. Children
 * of other codes or namespaces use ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Keeps the numId and ilvl children. Codes 1590 and 1294 are accepted and dropped.
 */
public final class StyleRangeElement extends ElementBase
{
    /**
     * Both fields stay null until their child is reported. The casts throw ClassCastException if
     * codes 1283 or 1580 were not given IntegerValue handlers.
     */
    public IntegerValue level;

    public IntegerValue numId;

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
            // Code 1580 fills numId and 1283 fills level. A repeated child replaces the
            // earlier one.
            case 1580:
                numId = (IntegerValue)child;
                return;
            case 1590:
                return;
            case 1283:
                level = (IntegerValue)child;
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
            case 1294:
                return new BaseWmlElement(namespace, nameId);
            }
        }
        return super.createChild(namespace, nameId);
    }
}

/*
 * Sorts the children of one element into four slots by numeric code under document type 16,
 * casting each to its expected handler type; other codes, and all children of other document
 * types, go to the base class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class MathScriptElement extends ElementBase {
    /**
     * Filled by either code 1907 or 1911; if both attach, the later one wins.
     */
    public MathScriptPropertiesElement script;
    public MathContainerCollector subscript;
    public MathContainerCollector base;
    /** The superscript of sSup (sup), which stands raised after the base. */
    public MathContainerCollector sup;

    public MathScriptElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // Each slot keeps only the last child with its code, and any slot whose child
                    // never attaches stays null; a handler of the wrong type makes the cast throw
                    // ClassCastException.
                    case 2138:
                        subscript = (MathContainerCollector) d;
                        return;
                    case 975:
                        base = (MathContainerCollector) d;
                        return;
                    case 2148:
                        sup = (MathContainerCollector) d;
                        return;
                    case 1907:
                    case 1911:
                        script = (MathScriptPropertiesElement) d;
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

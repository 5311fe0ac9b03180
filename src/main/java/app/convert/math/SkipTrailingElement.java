/*
 * Absorbs children with codes 859, 975 and 1806 under document type 16 without casting or keeping
 * them; every other child goes to the base class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipTrailingElement extends ElementBase {
    public SkipTrailingElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // The handler is never cast, so any handler type is accepted for these three
                    // codes.
                    case 859:
                    case 975:
                    case 1806:
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

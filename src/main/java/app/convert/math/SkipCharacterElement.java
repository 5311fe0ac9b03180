/*
 * Absorbs children with codes 385 and 764 under document type 16 without casting or keeping them;
 * every other child goes to the base class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipCharacterElement extends ElementBase {
    public SkipCharacterElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // The handler is never cast here, so a child of any handler type is accepted.
                    case 385:
                    case 764:
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

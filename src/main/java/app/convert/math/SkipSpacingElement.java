/*
 * Absorbs six child codes under document type 16 without casting or keeping them; every other
 * child, in any document type, goes to the base class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipSpacingElement extends ElementBase {
    public SkipSpacingElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // The handler is dropped before any cast, so its type is never checked, and
                    // repeats of a code are absorbed the same way.
                    case 764:
                    case 1987:
                    case 2283:
                    case 2432:
                    case 2433:
                    case 2434:
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

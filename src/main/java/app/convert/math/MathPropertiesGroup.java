/*
 * Absorbs six child codes under document type 16 without keeping them, and passes every other
 * child to the base class; MathGroupElement creates it for code 1799 and then drops it.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class MathPropertiesGroup extends ElementBase {
    public MathPropertiesGroup(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // The handler is neither cast nor stored, so its type is never checked and
                    // nothing of these children survives.
                    case 384:
                    case 555:
                    case 1398:
                    case 1560:
                    case 1936:
                    case 2124:
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

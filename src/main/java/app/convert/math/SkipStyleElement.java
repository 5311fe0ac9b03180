/*
 * Absorbs children with codes 337 and 975 under document type 16 without casting or keeping them;
 * every other child goes to the base class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipStyleElement extends ElementBase {
    public SkipStyleElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // 975 is the code MathScriptElement keeps as base; here it is dropped.
                    case 337:
                    case 975:
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

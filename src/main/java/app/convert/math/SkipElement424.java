/*
 * Absorbs children with code 424 under document type 16 and passes every other child, in any
 * document type, to the base class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipElement424 extends ElementBase {
    public SkipElement424(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // accepted child, nothing is kept
                    case 424:
                        return;
                }
                break;
        }
        // Reached for type-16 codes other than 424; code 424 under another document type also ends
        // up here.
        super.reportAttachError(documentType, childElementId, d);
    }
}

/*
 * Absorbs four child codes under document type 16 without casting or keeping them and passes every
 * other child, in any document type, to the base class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipAlignmentElement extends ElementBase {
    public SkipAlignmentElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // 975, 2138 and 2148 are the codes MathScriptElement keeps as base, subscript
                    // and sup; here they are dropped.
                    case 975:
                    case 1909:
                    case 2138:
                    case 2148:
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

/*
 * Absorbs children with code 764 under document type 16 without casting or keeping them; any other
 * child, or code 764 under another document type, goes to the base class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipBreakElement extends ElementBase {
    public SkipBreakElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // Several other handlers in this package drop 764 the same way.
                    case 764:
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class MathPropertiesHolder extends ElementBase {
    public HorizontalAlignmentElement justification;

    public MathPropertiesHolder(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // A repeated 1324 child replaces the earlier one, and justification stays null
                    // if none attaches. Any other handler type makes the cast throw
                    // ClassCastException.
                    case 1324:
                        justification = (HorizontalAlignmentElement) d;
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

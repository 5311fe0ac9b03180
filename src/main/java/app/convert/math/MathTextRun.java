package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * The text of a math run (t): TextExtractor appends its text as one fragment.
 */
public final class MathTextRun extends ElementBase {
    public MathTextRun(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }
}

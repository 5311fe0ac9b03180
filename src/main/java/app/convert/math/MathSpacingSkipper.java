package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A math element that TextExtractor's walk names; no element of the equation markup is built as
 * one, so that branch of the walk is not taken.
 */
public final class MathSpacingSkipper extends ElementBase {
    public MathSpacingSkipper(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }
}

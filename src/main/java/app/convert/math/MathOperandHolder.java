package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * An n-ary operator (nary): the expression it applies to (e) in base, its lower limit (sub)
 * in subscript and its upper limit (sup) in superscript. Its properties (naryPr) are not kept.
 */
public final class MathOperandHolder extends ElementBase {
    public Operand base;
    public Operand subscript;
    public Operand superscript;

    public MathOperandHolder(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final ElementHandler createChild(int documentType, ElementId elementId) {
        if (documentType == 16) {
            switch (elementId.getNumericCode()) {
                case 975:
                case 2138:
                case 2148:
                    return new Operand(documentType, elementId);
            }
        }
        return super.createChild(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        if (documentType == 16) {
            switch (childElementId.getNumericCode()) {
                case 975:
                    base = (Operand) d;
                    return;
                case 2138:
                    subscript = (Operand) d;
                    return;
                case 2148:
                    superscript = (Operand) d;
                    return;
                case 1532:
                    return;
            }
        }
        super.reportAttachError(documentType, childElementId, d);
    }

    /**
     * One argument of the operator: its children are kept in content, in document order, as an
     * equation keeps its own.
     */
    public static final class Operand extends ElementBase {
        public final MathChildCollector content;

        public Operand(int documentType, ElementId elementId) {
            super(documentType, elementId);
            content = new MathChildCollector(documentType, elementId);
        }

        @Override
        public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
            content.reportAttachError(documentType, childElementId, d);
        }
    }
}

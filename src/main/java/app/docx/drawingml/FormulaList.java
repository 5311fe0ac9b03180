/*
 * Gathers Formula children attached under id 1166 into a list in document order; other children go
 * to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class FormulaList extends ElementBase {
    /**
     * Null until the first Formula arrives, so an element with no matching children leaves this
     * null rather than empty.
     */
    public List<Formula> formulas;

    public FormulaList(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        List<Formula> list;
        if (i == 0) {
            switch (elementId.getId()) {
                case 1166:
                    // A handler of another class arriving under id 1166 makes this cast throw
                    // ClassCastException.
                    Formula formula = (Formula) elementHandler;
                    if (this.formulas == null) {
                        this.formulas = new ArrayList<>();
                    }
                    list = this.formulas;
                    list.add(formula);
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}

/*
 * Holds up to three BorderSet children, picked by id in namespace 24: 525 fills body, 1636 fills
 * other and 2260 fills title. Id 1036 is accepted and dropped, and anything else reaches
 * ElementBase.
 */
package app.anim.parse;

import app.docx.drawingml.BorderSet;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FillPropsHandler extends ElementBase {
    /**
     * Each field stays null until its child attaches, and a repeated child replaces the earlier
     * one.
     */
    public BorderSet body;
    public BorderSet other;
    public BorderSet title;

    public FillPropsHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 525:
                    // The cast throws ClassCastException if a handler of another type attaches
                    // under this id; the same holds for 1636 and 2260.
                    this.body = (BorderSet) elementHandler;
                    return;
                case 1036:
                    return;
                case 1636:
                    this.other = (BorderSet) elementHandler;
                    return;
                case 2260:
                    this.title = (BorderSet) elementHandler;
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}

/*
 * Keeps two typed children attached in namespace 24: id 507 as a StyleList and id 2267 as a
 * ChildCollector. Id 1036 is built as a ModHandler by createChild and accepted without being
 * stored. All other ids go to ElementBase for both creation and attachment.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeRefHandler extends ElementBase {
    /**
     * Both stay null until their child attaches: 507 for buildList, 2267 for timeNodeList. A repeated
     * child overwrites the earlier one.
     */
    public StyleList buildList;
    public ChildCollector timeNodeList;

    public ShapeRefHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 507:
                    // A 507 child that is not a StyleList throws ClassCastException here, as does
                    // a non-ChildCollector under 2267.
                    this.buildList = (StyleList) elementHandler;
                    return;
                case 1036:
                    return;
                case 2267:
                    this.timeNodeList = (ChildCollector) elementHandler;
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        // Only this id gets a custom handler; 507 and 2267 children come from super.createChild.
        if (ns == 24 && elementId.getId() == 1036) {
            return new ModHandler(ns, elementId);
        }
        return super.createChild(ns, elementId);
    }
}

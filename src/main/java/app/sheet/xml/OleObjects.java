/*
 * Collects OleObject children, which arrive as namespace 28 id 844, into a list in document order
 * and passes other children to the base class. It parses no attributes.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class OleObjects extends ElementBase {
    /**
     * Null until the first id 844 child.
     */
    private List<OleObject> oleObjects;

    public OleObjects(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        if (ns == 28) {
            switch (elementId.getId()) {
                case 844: {
                    // A handler other than OleObject under this id would throw ClassCastException
                    // at the cast.
                    OleObject e = (OleObject) element;
                    if (oleObjects == null) oleObjects = new ArrayList<>();
                    oleObjects.add(e);
                    return;
                }
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}

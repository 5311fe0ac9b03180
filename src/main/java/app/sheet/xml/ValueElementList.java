/*
 * Collects ValueElement children reported with tagId 28 and code 1980 into a list created on first
 * use. Other reports are delegated to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ValueElementList extends ElementBase {
    private List<ValueElement> values;
    public ValueElementList(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 1980:
                    // The cast expects code 1980 to be reported only with ValueElement handlers.
                    // Any other type throws ClassCastException and nothing is added.
                    ValueElement v = (ValueElement)handler;
                    if (values == null) values = new ArrayList<>();
                    values.add(v);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}

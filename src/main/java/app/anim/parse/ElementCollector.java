/*
 * Collects attached children of id 2188, cast to NameValueHandler, into a private list in arrival
 * order. Every other attachment goes to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ElementCollector extends ElementBase {
    private List<NameValueHandler> items;

    public ElementCollector(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                case 2188: {
                    NameValueHandler it = (NameValueHandler) element;
                    // Created on the first match, so items stays null for an element with no such
                    // child. A child of another type fails the cast above before the list is
                    // touched.
                    if (items == null) items = new ArrayList<>();
                    items.add(it);
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}

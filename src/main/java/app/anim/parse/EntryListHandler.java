/*
 * Collects each EntryHandler attached under id 2027 in namespace 24 into a list, in attach order.
 * Every other child goes to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class EntryListHandler extends ElementBase {
    /**
     * Stays null until the first 2027 child attaches, so an element with no entries leaves it null
     * rather than empty. Duplicate entries are kept.
     */
    private List<EntryHandler> entries;

    public EntryListHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 2027:
                    // A 2027 child of any other handler type fails here with ClassCastException.
                    EntryHandler entryHandler = (EntryHandler) elementHandler;
                    if (this.entries == null) {
                        this.entries = new ArrayList();
                    }
                    this.entries.add(entryHandler);
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}

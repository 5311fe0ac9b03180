/*
 * Gathers ColorElement children of one element into a list and overrides only attach reporting, so
 * the start of the element is handled by ElementBase alone. A child reported under namespace code
 * 28 with id 701 is appended in arrival order and the base call is skipped; any other child goes
 * to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class EntryListHandler extends ElementBase {

    // child list
    private List<ColorElement> entries;

    public EntryListHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        switch (childNs) {
            default:
                break;
            case 28:
                switch (childLocalName.getId()) {
                    case 701: {
                        // The cast assumes the child for id 701 is a ColorElement; any other type
                        // throws ClassCastException.
                        ColorElement entry = (ColorElement)child;
                        // The list is created lazily, so it is null until the first id-701 child
                        // arrives.
                        if (entries == null) {
                            entries = new ArrayList<ColorElement>();
                        }
                        entries.add(entry);
                        return;
                    }
                }
                break;
        }
        super.reportAttachError(childNs, childLocalName, child);
    }

}

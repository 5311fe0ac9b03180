/*
 * Gathers HierarchyHandler children of a counted list element. When count is present it is passed
 * through parseLongObject, and the start event then goes to ElementBase. Children reported with
 * tagId 28 and code 1189 are appended in arrival order, and all other reports are delegated to
 * super.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CountedEntryList extends ElementBase {
    private List<HierarchyHandler> entries;

    public CountedEntryList(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {
        String valTmp;

        // Attribute: count
        valTmp = attributes.getValue("count");
        if (valTmp != null) {
            parseLongObject(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 1189:
                    // A handler for code 1189 that is not a HierarchyHandler makes this cast throw
                    // ClassCastException before anything is added, and the list is created only
                    // after a successful cast.
                    HierarchyHandler br = (HierarchyHandler)handler;
                    if (entries == null) entries = new ArrayList<>();
                    entries.add(br);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}

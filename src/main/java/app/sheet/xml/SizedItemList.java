/*
 * Gathers SheetPartsHandler children into the public entries list and stores the parsed count
 * attribute in the public count field. count is set in onStartElement before the base start
 * handler runs. entries grows in reportAttachError for each report with tagId 28 and code 971, and
 * other reports are delegated.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SizedItemList extends ElementBase {
    public List<SheetPartsHandler> entries;
    /**
     * Null when the count attribute is absent, so callers must handle a missing count separately
     * from a parsed zero.
     */
    public Long /* long */ count;
    public SizedItemList(int tagId, ElementId elementId) {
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
            count = parseLongObject(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 971:
                    SheetPartsHandler sheet = (SheetPartsHandler)handler;
                    // entries is public and null until the first matching child, so readers must
                    // check for null before iterating.
                    if (entries == null) entries = new ArrayList<>();
                    entries.add(sheet);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}

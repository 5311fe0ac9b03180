/*
 * At start, reads refreshError through BoolParser and sheetId through Long.parseLong, then passes
 * the event to ElementBase. Children reported with tagId 28 and code 1878 are kept as
 * CellMetadataList handlers in arrival order, and other reports are delegated. QueryTableList
 * collects handlers of this type, and this class in turn collects CellMetadataList handlers.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class QueryTable extends ElementBase {
    private List<CellMetadataList> cellMetadataLists;
    public QueryTable(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: refreshError
        valTmp = attributes.getValue("refreshError");
        if (valTmp != null) {
            Boolean b = BoolParser.parseBoolean(valTmp);
        }

        // Attribute: sheetId
        valTmp = attributes.getValue("sheetId");
        if (valTmp != null) {
            // Long.parseLong throws NumberFormatException on text such as "abc" or
            // "9223372036854775808". A malformed sheetId therefore ends the start handler before
            // super is called, after refreshError has already been parsed.
            Long /* long */ i64 = Long.parseLong(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 1878:
                    CellMetadataList l = (CellMetadataList)handler;
                    if (cellMetadataLists == null) cellMetadataLists = new ArrayList<>();
                    cellMetadataLists.add(l);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}

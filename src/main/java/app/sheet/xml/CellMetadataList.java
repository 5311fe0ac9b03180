/*
 * Reads a list element's r attribute with Long.parseLong, then delegates the start event to
 * ElementBase. Children reported with tagId 28 and code 623 are kept as CellMetadata handlers in
 * arrival order. All other reports go to the base handler.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CellMetadataList extends ElementBase {
    private List<CellMetadata> cellMetadata;
    public CellMetadataList(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: r
        valTmp = attributes.getValue("r");
        if (valTmp != null) {
            // Long.parseLong throws NumberFormatException for text such as "1x" or for values past
            // the long range, and super.onStartElement is then never reached.
            Long /* long */ i64 = Long.parseLong(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 623:
                    CellMetadata m = (CellMetadata)handler;
                    // The list is created on the first matching child, so it stays null for an
                    // element with none; a handler reported twice is added twice.
                    if (cellMetadata == null) cellMetadata = new ArrayList<>();
                    cellMetadata.add(m);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}

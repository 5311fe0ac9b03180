/*
 * Reads the relationship id attribute at element start and passes the event on to ElementBase. For
 * tagId 28, child reports with codes 858, 1976 or 1981 are absorbed by returning early, and all
 * others go to the base handler.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RelationIdHolder extends ElementBase {
    public RelationIdHolder(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        // The two-argument getValue matches on namespace URI plus local name, so the id is found
        // under any prefix bound to the relationships namespace.
        String valTmp;

        // Attribute: id
        valTmp = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 858:
                case 1976:
                case 1981:
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}

/*
 * Reads the element's base and par attributes as long values through parseLongObject, then passes
 * the start event to ElementBase. When tagId is 28, reportAttachError returns early for child
 * codes 882, 1192 or 1812, so those children never reach the base handler. Every other tag and
 * code combination is delegated to super.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BaseParentPair extends ElementBase {
    public BaseParentPair(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: base
        valTmp = attributes.getValue("base");
        // getValue returns null when the attribute is missing, so an absent base skips parsing
        // instead of handing null to parseLongObject; par is handled the same way below.
        if (valTmp != null) {
            Long /* long */ i64 = parseLongObject(valTmp);
        }

        // Attribute: par
        valTmp = attributes.getValue("par");
        if (valTmp != null) {
            Long /* long */ i64 = parseLongObject(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 882:
                case 1192:
                case 1812:
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}

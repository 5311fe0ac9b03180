/*
 * Reads a defined-name element's name, refersTo and sheetId attributes at element start and passes
 * the event on to ElementBase. Every child report is delegated unchanged.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class DefinedName extends ElementBase {
    public DefinedName(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: name
        valTmp = attributes.getValue("name");

        // Attribute: refersTo
        valTmp = attributes.getValue("refersTo");

        // Attribute: sheetId
        valTmp = attributes.getValue("sheetId");
        // Only sheetId is converted, through parseLongObject. name and refersTo are read as raw
        // strings, and a missing sheetId skips the conversion.
        if (valTmp != null) {
            Long i32 = parseLongObject(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        super.reportAttachError(tagId, elementId, handler);
    }
}

/*
 * Reads a hyperlink element's display, id, location, ref and tooltip attributes at element start
 * as raw strings, without conversion, then passes the event to ElementBase. Every child report
 * goes straight to the base handler.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class Hyperlink extends ElementBase {
    public Hyperlink(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        // Of the five attributes, only id is looked up by namespace URI and local name. It matches
        // an id in the relationships namespace under any prefix, and never an unqualified id.
        String valTmp;

        // Attribute: display
        valTmp = attributes.getValue("display");

        // Attribute: id
        valTmp = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        // Attribute: location
        valTmp = attributes.getValue("location");

        // Attribute: ref
        valTmp = attributes.getValue("ref");

        // Attribute: tooltip
        valTmp = attributes.getValue("tooltip");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        super.reportAttachError(tagId, elementId, handler);
    }
}

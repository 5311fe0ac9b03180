package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class XmlMapColumnHandler extends ElementBase {

    /** Constructor. */
    public XmlMapColumnHandler(int elementNameIndex, ElementId elementId) {
        super(elementNameIndex, elementId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        // Read the "denormalized" attribute.
        String valueStr = attributes.getValue("denormalized");
        // Absent attributes are skipped; present ones are parsed before the base class runs, so a
        // parse failure stops handling of this element.
        if (valueStr != null) {
            BoolParser.parse(valueStr);
        }

        // Read the map ID.
        valueStr = attributes.getValue("mapId");
        if (valueStr != null) {
            // Accepts a signed decimal long, e.g. "42"; "abc" or text beyond Long.MAX_VALUE throws
            // NumberFormatException.
            long mapId = Long.parseLong(valueStr);
        }

        // Read the "xmlDataType" attribute.
        String xmlDataType = attributes.getValue("xmlDataType");

        // Read the "xpath" attribute.
        String xpath = attributes.getValue("xpath");

        // Let the base class do the rest.
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int elementId, ElementId elementId2, ElementHandler foundHandler) {

        // Child 1036 of element 28 is ignored.
        if ((elementId == 28) && (elementId2.getId() == 1036)) {
            return;
        }

        // Delegate to base class for all other elements.
        super.reportAttachError(elementId, elementId2, foundHandler);
    }

}

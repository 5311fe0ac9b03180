/*
 * Passes the start event of its element to the base handler, and under document type 16 takes a
 * 2352 child by fetching its text; other children go to the base class. XmlSpacedElement extends
 * it.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XmlSpaceElement extends ElementBase {
    public XmlSpaceElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        // xml:space is read but not kept
        attributes.getValue("http://www.w3.org/XML/1998/namespace", "space");
        super.onStartElement(namespaceURI, localName, qName, attributes);
    }

    /**
     * Not final, unlike onStartElement, so XmlSpacedElement can override it.
     */
    @Override
    public void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // The text is fetched and dropped; a handler that is not an ElementBase makes
                    // the cast throw ClassCastException.
                    case 2352:
                        ((ElementBase) d).getText();
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}

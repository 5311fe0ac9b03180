/*
 * Requires the math-namespace val attribute, when present, to parse as a Java int before the start
 * event reaches the base handler; the number itself is not stored.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MathIntegerElement extends ElementBase {
    public MathIntegerElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        String rawValue = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");
        // Integer.parseInt accepts "12" or "-3" but throws NumberFormatException for "1.5", "" or
        // "3000000000", which exceeds int range; that unchecked exception skips the base call.
        if (rawValue != null)
            Integer.parseInt(rawValue);
        super.onStartElement(namespaceURI, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        super.reportAttachError(documentType, childElementId, d);
    }
}

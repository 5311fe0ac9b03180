/*
 * Checks the math-namespace val attribute of its element against TextStyle before the start event
 * reaches the base handler; the matched constant is not kept and children get no handling here.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MathStyleElement extends ElementBase {
    public MathStyleElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        String rawValue = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");
        // Only "p", "b", "i" and "bi" pass; "BI" fails the case-sensitive match and the
        // IllegalArgumentException skips the base call.
        if (rawValue != null)
            TextStyle.fromString(rawValue);
        super.onStartElement(namespaceURI, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        super.reportAttachError(documentType, childElementId, d);
    }
}

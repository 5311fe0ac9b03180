/*
 * Checks the math-namespace val attribute of its element against VerticalPosition before the start
 * event reaches the base handler; the matched constant is not kept and children get no handling
 * here.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MathVerticalPositionElement extends ElementBase {
    public MathVerticalPositionElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        String rawValue = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");
        // Only "top" and "bot" pass; "bottom" makes fromString throw IllegalArgumentException,
        // which skips the base call.
        if (rawValue != null)
            VerticalPosition.fromString(rawValue);
        super.onStartElement(namespaceURI, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        super.reportAttachError(documentType, childElementId, d);
    }
}

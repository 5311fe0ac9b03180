/*
 * Builds a LiteralValue from the math-namespace val attribute of its element, when present, before
 * the start event reaches the base handler; every attached child is left to the base class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MathLiteralElement extends ElementBase {
    public MathLiteralElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        String rawValue = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");
        // the value is only checked, not kept
        if (rawValue != null)
            new LiteralValue(rawValue);
        // Reached only if the LiteralValue constructor returned normally; an exception from it
        // skips this call.
        super.onStartElement(namespaceURI, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        super.reportAttachError(documentType, childElementId, d);
    }
}

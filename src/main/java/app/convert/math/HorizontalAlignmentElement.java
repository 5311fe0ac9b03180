/*
 * Handles one parsed element whose math-namespace val attribute, when present, is turned into a
 * HorizontalAlignment and kept in a public field; MathPropertiesHolder stores this handler as its
 * justification when it attaches under code 1324.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class HorizontalAlignmentElement extends ElementBase {
    /**
     * Null when the element carries no val attribute.
     */
    public HorizontalAlignment value;

    public HorizontalAlignmentElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        String rawValue = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");
        if (rawValue != null)
            value = HorizontalAlignment.parse(rawValue);
        // Runs after parsing, so an exception from HorizontalAlignment.parse skips the base call.
        super.onStartElement(namespaceURI, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        super.reportAttachError(documentType, childElementId, d);
    }
}

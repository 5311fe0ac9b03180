/*
 * Lets the start event of its element through to the base handler after looking up the
 * math-namespace val attribute, and attaches every child through the base class; it keeps no
 * state.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MathIgnoredValueElement extends ElementBase {
    public MathIgnoredValueElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        // The looked-up value is discarded, so any val, or none, leaves this handler the same.
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");
        super.onStartElement(namespaceURI, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        super.reportAttachError(documentType, childElementId, d);
    }
}

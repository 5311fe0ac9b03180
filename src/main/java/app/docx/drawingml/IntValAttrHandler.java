/*
 * Parses an optional integer val attribute, then hands the start tag to ElementBase. There are no
 * fields, and attach reports from children go to the base class unchanged.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the integer {@code val} attribute without keeping it.
 */
public final class IntValAttrHandler extends ElementBase {
    public IntValAttrHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("val");
        if (val != null) {
            // Integer.parseInt throws NumberFormatException for non-decimal text or anything
            // outside the 32-bit range. For example, "2147483648" is rejected, and the exception
            // leaves onStartElement before the base call.
            Integer.parseInt(val);
        }
        super
            .onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Has no child rules; all reports are delegated.
     */
    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        super
            .reportAttachError(namespaceId, elementId, child);
    }
}

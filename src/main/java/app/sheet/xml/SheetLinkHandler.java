/*
 * Reads the start-tag attributes of one element. i1 to i4 go through parseLongObject, then the
 * relationships-namespace id, name, ref and sheet are read as text, and finally the element passes
 * to ElementBase. It handles no child reports itself; SheetLinkListHandler collects instances of
 * it.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class SheetLinkHandler extends ElementBase {

    public SheetLinkHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // The four numeric attributes go through parseLongObject() in this fixed order, and absent ones are
        // skipped.
        val = attributes.getValue("i1");
        if (val != null) {
            parseLongObject(val);
        }

        val = attributes.getValue("i2");
        if (val != null) {
            parseLongObject(val);
        }

        val = attributes.getValue("i3");
        if (val != null) {
            parseLongObject(val);
        }

        val = attributes.getValue("i4");
        if (val != null) {
            parseLongObject(val);
        }

        // The id is matched by namespace URI and local name, so an id attribute outside that
        // namespace is not picked up here.
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        attributes.getValue("name");

        attributes.getValue("ref");

        attributes.getValue("sheet");

        // Reached only if none of the parseLongObject() calls above throws.
        super.onStartElement(uri, localName, qName, attributes);
    }

    /**
     * All child reports go to the base class unchanged.
     */
    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        super.reportAttachError(contentType, elementId, handler);
    }
}

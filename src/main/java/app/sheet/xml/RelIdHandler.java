/*
 * Reads one optional rId attribute as a long when the element starts, then defers to ElementBase.
 * It handles no children of its own.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RelIdHandler extends ElementBase {

    public RelIdHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // Long.parseLong throws NumberFormatException on a non-numeric or out-of-range rId. In
        // that case super.onStartElement is never called.
        val = attributes.getValue("rId");
        if (val != null) {
            Long.parseLong(val);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Every attach report goes to the base class unchanged.
     */
    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        super.reportAttachError(contentType, elementId, handler);
    }
}

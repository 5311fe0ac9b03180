/*
 * Reads the optional attributes of one element when it starts, then passes the element to
 * ElementBase. Six apply flags go through BoolParser, autoFormatId through parseLongObject and
 * sheetId through Long.parseLong, while ref is read without conversion. Child reports are left
 * entirely to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class CellStyleHandler extends ElementBase {

    public CellStyleHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        val = attributes.getValue("applyAlignmentFormats");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("applyBorderFormats");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("applyFontFormats");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("applyNumberFormats");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("applyPatternFormats");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("applyWidthHeightFormats");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("autoFormatId");
        if (val != null) {
            parseLongObject(val);
        }

        attributes.getValue("ref");

        // Long.parseLong throws NumberFormatException on non-numeric text or a value outside the
        // long range. When it does, the element never reaches super.onStartElement.
        val = attributes.getValue("sheetId");
        if (val != null) {
            Long.parseLong(val);
        }

        // Runs last, and only after every present attribute has been converted without an
        // exception.
        super.onStartElement(uri, localName, qName, attributes);
    }

    /**
     * No child is handled here; every attach report goes straight to the base class.
     */
    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        super.reportAttachError(contentType, elementId, handler);
    }
}

package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import unnamed.BoolParser;

/**
 * Reads the attributes of its element and passes every child to the base class.
 */
public final class CellStyleHandler extends b {

    public CellStyleHandler(final int contentType, final c elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void a(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // Six boolean flags come first, then the numeric attributes. Each attribute is optional
        // and is skipped when absent.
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
            i(val);
        }

        // ref is read without parsing, so any text is accepted.
        attributes.getValue("ref");

        // sheetId is parsed as a long. A non-numeric or out-of-range value throws
        // NumberFormatException before the base class call.
        val = attributes.getValue("sheetId");
        if (val != null) {
            Long.parseLong(val);
        }

        super.a(uri, localName, qName, attributes);
    }

    @Override
    final public void a(final int contentType, final c elementId, final d handler) {
        super.a(contentType, elementId, handler);
    }
}

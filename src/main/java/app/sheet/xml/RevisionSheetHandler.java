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
public final class RevisionSheetHandler extends b {

    public RevisionSheetHandler(final int contentType, final c elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void a(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        val = attributes.getValue("ra");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // rId is parsed as a long and throws NumberFormatException on a non-numeric value.
        val = attributes.getValue("rId");
        if (val != null) {
            Long.parseLong(val);
        }

        // In this handler sheetId goes through i(), not Long.parseLong.
        val = attributes.getValue("sheetId");
        if (val != null) {
            i(val);
        }

        val = attributes.getValue("ua");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        super.a(uri, localName, qName, attributes);
    }

    @Override
    final public void a(final int contentType, final c elementId, final d handler) {
        super.a(contentType, elementId, handler);
    }
}

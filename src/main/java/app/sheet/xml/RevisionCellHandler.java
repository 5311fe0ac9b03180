/*
 * Reads the optional attributes of one element in a fixed order when it starts. action goes
 * through ActionParser.parse, the four flags through BoolParser, the two lengths through
 * parseLongObject and sheetId through Long.parseLong. author, cell and guid are read as text. The
 * element then goes to ElementBase, which also handles every child report.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class RevisionCellHandler extends ElementBase {

    public RevisionCellHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // Each value is tested for null because Attributes.getValue returns null for a missing
        // attribute, and none of the parsers is given a missing value.
        val = attributes.getValue("action");
        if (val != null) {
            ActionParser.parse(val);
        }

        val = attributes.getValue("alwaysShow");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        attributes.getValue("author");

        attributes.getValue("cell");

        attributes.getValue("guid");

        val = attributes.getValue("hiddenColumn");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("hiddenRow");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // newLength and oldLength go through parseLongObject(), and the flags go through BoolParser.
        val = attributes.getValue("newLength");
        if (val != null) {
            parseLongObject(val);
        }

        val = attributes.getValue("old");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("oldLength");
        if (val != null) {
            parseLongObject(val);
        }

        // Long.parseLong throws NumberFormatException on a non-numeric or out-of-range sheetId,
        // which stops the method before the base call.
        val = attributes.getValue("sheetId");
        if (val != null) {
            Long.parseLong(val);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        super.reportAttachError(contentType, elementId, handler);
    }
}

/*
 * Reads four optional attributes when the element starts and then passes the element to
 * ElementBase, which also takes every child report. ra and ua go through BoolParser, rId through
 * Long.parseLong and sheetId through parseLongObject.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class RevisionSheetHandler extends ElementBase {

    public RevisionSheetHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        val = attributes.getValue("ra");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // A non-numeric or out-of-range rId makes Long.parseLong throw NumberFormatException, so
        // sheetId, ua and the base call are skipped.
        val = attributes.getValue("rId");
        if (val != null) {
            Long.parseLong(val);
        }

        // In this handler sheetId goes through parseLongObject(), not Long.parseLong.
        val = attributes.getValue("sheetId");
        if (val != null) {
            parseLongObject(val);
        }

        val = attributes.getValue("ua");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // Reached only after all four present attributes have converted without throwing.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        super.reportAttachError(contentType, elementId, handler);
    }
}

/*
 * Parses the start-tag attributes of one element and filters the children reported for it.
 * onStartElement checks fourteen optional attributes in a fixed order: flags go through
 * BoolParser, numFmtId through parseLongObject, and rId and sId through Long.parseLong. The
 * element then goes to ElementBase. reportAttachError handles five ids under content type 28
 * itself and passes every other report on.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class DxfHandler extends ElementBase {

    public DxfHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // Boolean flags go through BoolParser, and numFmtId goes through parseLongObject(). Each attribute is
        // optional and is skipped when absent.
        val = attributes.getValue("dxf");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("endOfListFormulaUpdate");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("numFmtId");
        if (val != null) {
            parseLongObject(val);
        }

        val = attributes.getValue("odxf");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("oldPh");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("oldQuotePrefix");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("ph");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("quotePrefix");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("ra");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // rId and sId use Long.parseLong, which throws NumberFormatException on non-numeric text
        // or a value beyond the long range. The throw skips the remaining attributes and the base
        // call, so a bad rId also leaves s, sId, ua and xfDxf unread.
        val = attributes.getValue("rId");
        if (val != null) {
            Long.parseLong(val);
        }

        // The attribute named s goes through BoolParser like the other flags, not through a
        // numeric parser.
        val = attributes.getValue("s");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("sId");
        if (val != null) {
            Long.parseLong(val);
        }

        val = attributes.getValue("ua");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("xfDxf");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // Reached only when every present attribute has converted without throwing.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        switch (contentType) {
            case 28: {
                switch (elementId.getId()) {
                    // Children with these five ids are consumed here: they are neither stored nor
                    // passed to the base class. Any other id, or any content type other than 28,
                    // falls through to the base handler.
                    case 1036:
                    case 1533:
                    case 1534:
                    case 1608:
                    case 1613: {
                        return;
                    }
                }
                // The break leaves the outer switch, so an unmatched id still reaches the base
                // handler below.
                break;
            }
        }
        super.reportAttachError(contentType, elementId, handler);
    }
}

/*
 * Reads a cell element's r, t and vm attributes at element start, then hands the event to
 * ElementBase. For tagId 28 with code 2346, reportAttachError casts the child to ElementBase,
 * calls getText and returns, so that child is not passed to the base handler. Every other child
 * report goes to super.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CellMetadata extends ElementBase {
    public CellMetadata(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: r
        valTmp = attributes.getValue("r");

        // Attribute: t
        valTmp = attributes.getValue("t");
        // t goes through CellDataType.fromXmlValue and vm through parseLongObject, and a failure in
        // either skips the base start handler. r is read without conversion.
        if (valTmp != null) {
            CellDataType.fromXmlValue(valTmp);
        }

        // Attribute: vm
        valTmp = attributes.getValue("vm");
        if (valTmp != null) {
            Long i32 = parseLongObject(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 2346:
                    // The cast requires the handler reported for code 2346 to be an ElementBase;
                    // any other handler type throws ClassCastException here, before the early
                    // return.
                    String t = ((ElementBase)handler).getText();
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}

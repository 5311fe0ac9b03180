/*
 * Reads the optional attributes of one element when it starts. The two auto flags go through
 * BoolParser, endDate and startDate through the DateTimeValue constructor, groupBy through
 * DateGroupUnit.fromValue, and the two numeric bounds and the interval through parseDoubleObject.
 * Absent attributes are skipped, and the element then goes to ElementBase.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.DateTimeValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class DateGroupHandler extends ElementBase {

    public DateGroupHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // Each value is checked for null first because Attributes.getValue returns null when the
        // attribute is not present.
        final String autoEnd = attributes.getValue("autoEnd");
        if (autoEnd != null) {
            BoolParser.parseBoolean(autoEnd);
        }

        final String autoStart = attributes.getValue("autoStart");
        if (autoStart != null) {
            BoolParser.parseBoolean(autoStart);
        }

        val = attributes.getValue("endDate");
        if (val != null) {
            new DateTimeValue(val);
        }

        val = attributes.getValue("endNum");
        if (val != null) {
            parseDoubleObject(val);
        }

        // groupBy is mapped through DateGroupUnit.fromValue rather than parsed as a number like
        // the bounds around it.
        val = attributes.getValue("groupBy");
        if (val != null) {
            DateGroupUnit.fromValue(val);
        }

        val = attributes.getValue("groupInterval");
        if (val != null) {
            parseDoubleObject(val);
        }

        val = attributes.getValue("startDate");
        if (val != null) {
            new DateTimeValue(val);
        }

        val = attributes.getValue("startNum");
        if (val != null) {
            parseDoubleObject(val);
        }

        // Reached only when none of the conversions above throws.
        super.onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Accepts no children of its own, so every report goes to the base class.
     */
    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        super.reportAttachError(contentType, elementId, handler);
    }
}

package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import unnamed.BoolParser;

/**
 * Reads the date-grouping attributes of its element. It stores no children and passes every child
 * to the base class.
 */
public final class DateGroupHandler extends b {

    public DateGroupHandler(final int contentType, final c elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void a(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // Each attribute is optional: an absent one is skipped, and a present one goes to its
        // parser. If any parser throws, the remaining attributes and the base class call are not
        // reached.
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
            new com.syvinex.zmps.conversion.o.a_2(val);
        }

        val = attributes.getValue("endNum");
        if (val != null) {
            d(val);
        }

        val = attributes.getValue("groupBy");
        if (val != null) {
            DateGroupUnit.fromValue(val);
        }

        val = attributes.getValue("groupInterval");
        if (val != null) {
            d(val);
        }

        val = attributes.getValue("startDate");
        if (val != null) {
            new com.syvinex.zmps.conversion.o.a_2(val);
        }

        val = attributes.getValue("startNum");
        if (val != null) {
            d(val);
        }

        super.a(uri, localName, qName, attributes);
    }

    @Override
    final public void a(final int contentType, final c elementId, final d handler) {
        super.a(contentType, elementId, handler);
    }
}

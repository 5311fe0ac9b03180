/*
 * Checks the attributes of one column entry as its element opens, then defers to ElementBase, and
 * accepts no child elements of its own. Eight one- or two-letter flags go through
 * BoolParser.parseBoolean, "t" goes through ItemTypeParser and "x" through parseLongObject. Each
 * check runs only when its attribute is present.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ColumnInfoHandler extends ElementBase {

    public ColumnInfoHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The checks run in a fixed order starting at "c"; if any parser throws, the later
        // attributes are left unchecked and the base call is not reached.
        String raw;
        raw = attributes.getValue("c");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("d");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("e");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("f");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("h");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("m");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("n");
        raw = attributes.getValue("s");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("sd");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("t");
        if (raw != null) ItemTypeParser.fromValue(raw);
        raw = attributes.getValue("x");
        if (raw != null) parseLongObject(raw);
        // ElementBase sees this start event only after every attribute that is present has gone
        // through its parser.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        super.reportAttachError(childNs, childLocalName, child);
    }

}

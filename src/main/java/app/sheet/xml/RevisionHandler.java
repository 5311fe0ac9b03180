/*
 * Checks the "deleted" and "undone" flags through BoolParser and "numFmtId" through
 * parseLongObject as the element opens, then passes the start event and every child attach report
 * to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RevisionHandler extends ElementBase {

    public RevisionHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("deleted");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("numFmtId");
        // The parsers run in the order deleted, numFmtId, undone, so a throw at "deleted" leaves
        // the later two unchecked and the base call unreached.
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("r");
        raw = attributes.getValue("undone");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("val");
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        super.reportAttachError(childNs, childLocalName, child);
    }

}

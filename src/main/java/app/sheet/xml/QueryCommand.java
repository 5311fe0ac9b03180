/*
 * Reads the command, connection and serverCommand attributes as strings and parses commandType as
 * a long. Children get only the base class handling.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class QueryCommand extends ElementBase {
    public QueryCommand(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("command");
        raw = attrs.getValue("commandType");
        // commandType is the one attribute converted; the others are taken as raw strings, and an
        // absent commandType is skipped.
        if (raw != null) parseLongObject(raw);
        raw = attrs.getValue("connection");
        raw = attrs.getValue("serverCommand");
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        super.reportAttachError(ns, elementId, element);
    }
}

/*
 * Checks three optional attributes as the element opens: "n" and "np" as longs and "p" through
 * ItemTypeParser. It then passes the start event and every child attach report to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ItemRefHandler extends ElementBase {

    public ItemRefHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("n");
        // Long.parseLong accepts a leading sign, so "-1" passes, while non-digit text throws
        // NumberFormatException before "np" or "p" are checked.
        if (raw != null) Long.parseLong(raw);
        raw = attributes.getValue("np");
        if (raw != null) Long.parseLong(raw);
        raw = attributes.getValue("p");
        if (raw != null) ItemTypeParser.fromValue(raw);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        super.reportAttachError(childNs, childLocalName, child);
    }

}

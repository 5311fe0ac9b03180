/*
 * Checks the optional "n" and "np" attributes as longs when the element opens and leaves every
 * child attach report to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class PageItemHandler extends ElementBase {

    public PageItemHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("n");
        if (raw != null) Long.parseLong(raw);
        raw = attributes.getValue("np");
        // Each check is skipped when its attribute is absent; a NumberFormatException from either
        // check ends the method before the base call.
        if (raw != null) Long.parseLong(raw);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        super.reportAttachError(childNs, childLocalName, child);
    }

}

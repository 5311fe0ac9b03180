/*
 * Looks up the name and val attributes of an element, then defers to ElementBase for both the
 * element start and any attached child. It keeps no state.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NameValueHandler extends ElementBase {
    public NameValueHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // getValue returns null for an absent attribute; neither lookup branches on that, so a
        // missing name or val changes nothing here.
        attributes.getValue("name");
        attributes.getValue("val");
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(ns, elementId, elementHandler);
    }
}

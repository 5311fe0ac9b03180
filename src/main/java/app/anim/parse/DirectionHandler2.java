/*
 * Validates the optional dir and orient attributes of an element through Direction.fromValue and
 * Orientation.fromValue, then hands the element to ElementBase. Nothing parsed is stored on the
 * handler.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DirectionHandler2 extends ElementBase {
    public DirectionHandler2(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    /**
     * dir and orient are optional and independent. An exception from Direction.fromValue or
     * Orientation.fromValue skips super.onStartElement.
     */
    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // SAX returns null for an absent attribute, and that case is skipped, so a missing dir
        // never reaches fromValue.
        String value = attributes.getValue("dir");
        if (value != null) {
            Direction.fromValue(value);
        }
        value = attributes.getValue("orient");
        if (value != null) {
            Orientation.fromValue(value);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    /**
     * There are no child ids of its own here, so every attached child, whatever its namespace or
     * id, goes straight to ElementBase.
     */
    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(ns, elementId, elementHandler);
    }
}

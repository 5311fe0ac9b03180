/*
 * Parses the optional val attribute as a float, then hands the element to ElementBase. No value is
 * stored, and child attachment is left wholly to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FloatValueHandler extends ElementBase {
    public FloatValueHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String value = attributes.getValue("val");
        if (value != null) {
            // Float.parseFloat accepts forms such as "0.5" or "1e3" but throws
            // NumberFormatException on text like "abc", which ends the method before
            // super.onStartElement.
            Float.parseFloat(value);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(ns, elementId, elementHandler);
    }
}

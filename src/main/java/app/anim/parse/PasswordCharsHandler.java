/*
 * Reads an element's invalEndChars, invalStChars and lang attributes as raw strings, with no
 * conversion, and then hands the element to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PasswordCharsHandler extends ElementBase {
    public PasswordCharsHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        // getValue yields null for an absent attribute, and since nothing here is parsed, no null
        // check is needed.
        String att1 = attributes.getValue("invalEndChars");

        String att2 = attributes.getValue("invalStChars");

        String att3 = attributes.getValue("lang");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        super.reportAttachError(ns, elementId, obj);
    }
}

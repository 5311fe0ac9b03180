/*
 * Handles an element with an orient attribute, checked through Orientation.fromValue when present,
 * and a pos attribute that is read without conversion.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class OrientationHandler extends ElementBase {
    public OrientationHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        String att1 = attributes.getValue("orient");

        // An absent orient skips the check. A throw from fromValue propagates, and the base class
        // then never runs.
        if (att1 != null) {
            Orientation.fromValue(att1);
        }

        String att2 = attributes.getValue("pos");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        super.reportAttachError(ns, elementId, obj);
    }
}

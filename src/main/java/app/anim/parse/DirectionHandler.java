/*
 * Handles an element with a single dir attribute, checking its value through Direction.fromValue.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DirectionHandler extends ElementBase {
    public DirectionHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        String att1 = attributes.getValue("dir");

        // When present, dir goes through Direction.fromValue before the base class runs. This
        // class claims no child.
        if (att1 != null) {
            // A throw from fromValue propagates, so the base class never handles an element whose
            // dir cannot be converted.
            Direction.fromValue(att1);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        super.reportAttachError(ns, elementId, obj);
    }
}

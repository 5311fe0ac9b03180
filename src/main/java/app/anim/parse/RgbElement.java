/*
 * Reads the b, g and r attributes without converting them, then starts the base class. All child
 * attachment is left to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RgbElement extends ElementBase {
    public RgbElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        attrs.getValue("b");
        attrs.getValue("g");
        attrs.getValue("r");
        // Nothing above converts a value, so an absent or malformed b, g or r does not stop base
        // start handling.
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        super.reportAttachError(type, elementId, element);
    }
}

/*
 * Passes spokes, when present, to the inherited parseLongObject and then starts the base class.
 * Child attachment is left entirely to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WheelSpokesElement extends ElementBase {
    public WheelSpokesElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        String valSpokes = attrs.getValue("spokes");
        if (valSpokes != null) {
            parseLongObject(valSpokes);
        }
        // Follows the spokes check, so base start handling runs only if that call returns
        // normally.
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        super.reportAttachError(type, elementId, element);
    }
}

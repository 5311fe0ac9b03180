/*
 * Reads cmd and passes type, when present, to Shape3D.fromValue before starting the base class.
 * Children with id 579 under type 24 are dropped by an early return, and all other attachments go
 * to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CommandElement extends ElementBase {
    public CommandElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        attrs.getValue("cmd");
        String valType = attrs.getValue("type");
        if (valType != null) {
            Shape3D.fromValue(valType);
        }
        // Placed after the type check, so base start handling runs only when that check returns
        // normally.
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                case 579: {
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}

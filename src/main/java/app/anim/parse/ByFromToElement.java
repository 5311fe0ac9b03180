/*
 * Passes each of the by, from and to attributes, when present, to the inherited
 * parseIntegerObject, then hands start handling to the base class. During attachment it swallows
 * children with id 579 under type 24 and forwards every other case to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ByFromToElement extends ElementBase {
    public ByFromToElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        String valBy = attrs.getValue("by");
        if (valBy != null) {
            parseIntegerObject(valBy);
        }
        String valFrom = attrs.getValue("from");
        if (valFrom != null) {
            parseIntegerObject(valFrom);
        }
        String valTo = attrs.getValue("to");
        if (valTo != null) {
            parseIntegerObject(valTo);
        }
        // Called after all three checks, so an exception from any of them ends start handling
        // before the base class sees the element.
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                // IGNORED
                case 579: {
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}

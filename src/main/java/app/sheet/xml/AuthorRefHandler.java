/*
 * Checks an element's authorId and shapeId attributes before the start tag reaches ElementBase.
 * Children reported with id 716 or 2233 in namespace 28 are accepted without being stored, because
 * the method returns before the superclass call; every other child goes to
 * ElementBase.reportAttachError.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AuthorRefHandler extends ElementBase {
    public AuthorRefHandler(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes attributes) throws SAXException {
        // authorId goes through Long.parseLong, which throws NumberFormatException for text such
        // as "12a" or a value beyond the long range, so a bad id stops the method before
        // super.onStartElement runs.
        String value = attributes.getValue("authorId");
        if (value != null) {
            Long.parseLong(value);
        }
        attributes.getValue("guid");
        attributes.getValue("ref");
        // shapeId uses the inherited parseLongObject instead, and like authorId it is looked at
        // only when the attribute is present.
        String value4 = attributes.getValue("shapeId");
        if (value4 != null) {
            parseLongObject(value4);
        }
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        // Both tests must hold, namespace 28 and id 716 or 2233; any other combination falls
        // through to the superclass call.
        if (i == 28) {
            switch (elementId.getId()) {
                case 716:
                case 2233:
                    return;
            }

        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}

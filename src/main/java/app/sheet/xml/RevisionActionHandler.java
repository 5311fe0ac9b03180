/*
 * Reads two start-tag attributes, sending action through ActionParser.parse and reading guid as
 * text, then hands the element to ElementBase. Children are left entirely to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RevisionActionHandler extends ElementBase {

    public RevisionActionHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // An absent action is skipped, so ActionParser.parse only ever sees a present value.
        val = attributes.getValue("action");
        if (val != null) {
            ActionParser.parse(val);
        }

        attributes.getValue("guid");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        super.reportAttachError(contentType, elementId, handler);
    }
}

package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Reads action and guid. Every child goes to the base class.
 */
public final class RevisionActionHandler extends b {

    public RevisionActionHandler(final int contentType, final c elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void a(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // An absent action is skipped. A present one goes to ActionParser before the base class
        // call.
        val = attributes.getValue("action");
        if (val != null) {
            ActionParser.parse(val);
        }

        attributes.getValue("guid");

        super.a(uri, localName, qName, attributes);
    }

    @Override
    final public void a(final int contentType, final c elementId, final d handler) {
        super.a(contentType, elementId, handler);
    }
}

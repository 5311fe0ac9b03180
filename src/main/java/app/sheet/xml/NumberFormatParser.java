/*
 * Handles a number-format element by looking up its culture and format attributes without keeping
 * them, then passes the start tag and every child attachment unchanged to ElementBase.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NumberFormatParser extends ElementBase {
    // Attributes
    public NumberFormatParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            attributes.getValue("culture");
        };
        {
            attributes.getValue("format");
        };
        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        // Forwards every namespace and code, so this class adds no child handling of its own.
        super.reportAttachError(nsId, id, ele);
    }

}

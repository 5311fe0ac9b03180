/*
 * Checks a start tag's numeric cacheId and looks up its relationship-namespace id attribute,
 * keeping neither value, then hands the tag to ElementBase; attachment of every child is forwarded
 * unchanged to the superclass.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CacheSourceParser extends ElementBase {
    // Attributes
    public CacheSourceParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            final String value = attributes.getValue("cacheId");
            // Long.parseLong throws NumberFormatException for text such as "12a" or a value beyond
            // the signed 64-bit range, ending the start tag here; the parsed number is discarded.
            if (value != null) { Long.parseLong(value); }
        };
        {
            attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        };
        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        super.reportAttachError(nsId, id, ele);
    }
}

/*
 * Checks two numeric attributes of a start tag, first and other, by passing each present one
 * through parseBigInteger. Neither result is stored, so the element holds no state, and the tag
 * then goes to ElementBase. Both attributes are found only under the WordprocessingML namespace
 * URI.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class HeaderFooterRefs extends ElementBase {
    public HeaderFooterRefs(int tableId, ElementId id) {
        super(tableId, id);
    }

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        super.reportAttachError(tableId, id, contentElement);
    }

    /**
     * An absent attribute is skipped rather than parsed, so a tag with neither attribute passes
     * straight to the base.
     */
    @Override
    public final void onStartElement(String ns, String localName, String qName,
            Attributes attrs) throws SAXException {
        String first = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "first");
        if (first != null) {
            parseBigInteger(first);
        }
        String other = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "other");
        if (other != null) {
            parseBigInteger(other);
        }
        super.onStartElement(ns, localName, qName, attrs);
    }
}

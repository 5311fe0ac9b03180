/*
 * Checks the val attribute of a start tag by passing it through parseBigInteger, then hands the
 * tag to ElementBase. The number is not stored, so the element keeps no state. A missing val, or
 * one outside the WordprocessingML namespace, skips the parsing.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ValueText extends ElementBase {
    public ValueText(int tableId, ElementId id) {
        super(tableId, id);
    }

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        super.reportAttachError(tableId, id, contentElement);
    }

    @Override
    public final void onStartElement(String ns, String localName, String qName,
            Attributes attrs) throws SAXException {
        String val = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (val != null) {
            parseBigInteger(val);
        }
        super.onStartElement(ns, localName, qName, attrs);
    }
}

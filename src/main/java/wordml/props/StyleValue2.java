/*
 * Checks the val attribute of a start tag by mapping it through TableLayoutType.fromValue, then
 * hands the tag to ElementBase. The mapped value is not stored, so the element keeps no state. If
 * val is missing, or lies outside the WordprocessingML namespace, nothing is mapped.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class StyleValue2 extends ElementBase {
    public StyleValue2(int tableId, ElementId id) {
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
            TableLayoutType.fromValue(val);
        }
        super.onStartElement(ns, localName, qName, attrs);
    }
}

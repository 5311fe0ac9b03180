/*
 * Checks the type attribute of a start tag by mapping it through ProofType.fromValue, then hands
 * the tag to ElementBase. The result is not stored, so nothing about the type stays on this
 * element. A missing type attribute skips the mapping.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TypeValue extends ElementBase {
    public TypeValue(int tableId, ElementId id) {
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
        String type = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
        if (type != null) {
            ProofType.fromValue(type);
        }
        super.onStartElement(ns, localName, qName, attrs);
    }
}

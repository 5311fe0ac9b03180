/*
 * Handles an element that keeps no fields and accepts no children of its own. The start tag
 * reaches ElementBase after a lookup of val in the main namespace, and every reported child goes
 * to ElementBase.reportAttachError.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ValueAttr extends ElementBase {

    public ValueAttr(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName,
            Attributes atts) throws SAXException {
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        super.onStartElement(namespaceUri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId,
            ElementHandler child) {
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }
}

/*
 * Handles an element with no fields and no children of its own. The start tag goes on to
 * ElementBase after a lookup of the val attribute, and every reported child goes to
 * ElementBase.reportAttachError.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SimpleValue extends ElementBase {

    public SimpleValue(int prefixIndex, ElementId id) {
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

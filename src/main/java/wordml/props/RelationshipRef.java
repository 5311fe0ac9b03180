/*
 * Captures the relationship id attribute of an element into a public field for other code to read;
 * every child is passed to ElementBase. Unlike the other handlers here, the class and its methods
 * are not final, so subclasses may override them.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class RelationshipRef extends ElementBase {

    /**
     * Null when the id attribute is missing; it is matched in the relationships namespace, not the
     * main WordprocessingML one.
     */
    public String relationshipId;

    public RelationshipRef(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    @Override
    public void onStartElement(String namespaceUri, String localName, String qName, Attributes atts) throws SAXException {
        String attr = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        if (attr != null) {
            relationshipId = attr;
        }
        super.onStartElement(namespaceUri, localName, qName, atts);
    }

    @Override
    public void reportAttachError(int parentPrefixIndex, ElementId parentId, ElementHandler child) {
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }
}

/*
 * Records the relationship id from the element's namespaced "id" attribute in a public field as
 * the element opens, then leaves start and attach handling to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RelationshipRefHandler extends ElementBase {
    public RelationshipRefHandler(int kind, ElementId id) {
        super(kind, id);
    }

    /**
     * Null unless an opening element carried the attribute; a start event without it leaves any
     * earlier value in place.
     */
    public String relationshipId;

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes attributes) throws SAXException {
        // The lookup uses the relationships namespace URI plus the local name, so an unqualified
        // "id" attribute or an "id" in another namespace is not picked up.
        String relationshipId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        if (relationshipId != null) {
            this.relationshipId = relationshipId;
        }
        super.onStartElement(namespaceUri,localName,qName,attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        super.reportAttachError(childNs, childLocalName, child);
    }

}

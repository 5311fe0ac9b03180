/*
 * Looks up the id attribute in the officeDocument relationships namespace rather than the main
 * WordprocessingML one, then runs ElementBase's start handling. Children with code 397 in
 * namespace 35 are accepted and dropped; others go to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationshipIdElement extends ElementBase
{
    public RelationshipIdElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        // The lookup uses the relationships namespace URI, so an id attribute in the main
        // namespace does not match here.
        attributes.getValue(
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            case 397:
                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }
}

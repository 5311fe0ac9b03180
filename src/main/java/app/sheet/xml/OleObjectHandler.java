/*
 * Reads the relationships id and progId of a start tag as text, then passes the event to
 * ElementBase. In reportAttachError, children in namespace 28 with code 1621 are accepted without
 * being stored. All others are forwarded to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class OleObjectHandler
        extends ElementBase
{
    public OleObjectHandler(int elementNsId, ElementId elementId)
    {
        super(elementNsId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        {
            // Attribute values are read but not kept.
            attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            // progId is matched by its qualified name, unlike the id above, which is matched by
            // namespace URI and local name.
            attributes.getValue("progId");

        }


        super.onStartElement(uri, localName, qName, attributes);
    }



    @Override
    public final void reportAttachError(int elementNsId, ElementId elementId, ElementHandler elementObject)
    {
        switch(elementNsId)
        {
        case 28:
            switch(elementId.getCode())
            {
            // Code 1621 children stop here: the return keeps them from the base class, but nothing
            // is stored.
            case 1621:

                return;
            default:
            }
            break;
        default:
        }

        // Reached for every other namespace and code.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }

}

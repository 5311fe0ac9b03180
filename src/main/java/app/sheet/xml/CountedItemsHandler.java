/*
 * Parses the count attribute of a start tag and passes the event to ElementBase. In
 * reportAttachError, children in namespace 28 with code 1494 are cast to SheetPermissions and
 * appended to metadataTypes in arrival order. Everything else goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CountedItemsHandler
        extends ElementBase
{
    public CountedItemsHandler(int elementNsId, ElementId elementId)
    {
        super(elementNsId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        {
            // The parsed value is not kept.
            String stringValue;
            // count is not compared with the number of children later collected into
            // metadataTypes.
            if(null != (stringValue = attributes.getValue("count"))) parseUnsignedInt(stringValue);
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
            case 1494:

                // metadataTypes is created on the first code 1494 child and stays null if none
                // arrives.
                if(metadataTypes == null) metadataTypes = new ArrayList<SheetPermissions>();
                // The cast throws ClassCastException if a code 1494 child is not a
                // SheetPermissions.
                metadataTypes.add((SheetPermissions) elementObject);

                return;
            default:
            }
            break;
        default:
        }

        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Elements

    private List<SheetPermissions> metadataTypes;

}

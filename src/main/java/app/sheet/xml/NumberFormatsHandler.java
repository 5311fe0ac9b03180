/*
 * Parses the count attribute of a start tag into a field, then passes the event to ElementBase. In
 * reportAttachError, children in namespace 28 with code 1578 are cast to NumberFormatHandler and
 * appended to the public items list. Each of those entries carries its own formatCode and
 * numFmtId. Any other child goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NumberFormatsHandler
        extends ElementBase
{
    public NumberFormatsHandler(int elementNsId, ElementId elementId)
    {
        super(elementNsId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        {
            String stringValue;
            // count is a Long, so it stays null when count is absent. Count is not
            // compared with the number of children collected.
            if(null != (stringValue = attributes.getValue("count"))) count = parseUnsignedInt(stringValue);
        }


        // This call runs after count is parsed, so if count fails to parse, the base class does
        // not see this tag.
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
            case 1578:

                // items stays null until the first code 1578 child. Arrival order is kept, so
                // entry 0 is the first such child.
                if(items == null) items = new ArrayList<NumberFormatHandler>();
                // The cast throws ClassCastException if a code 1578 child is not a
                // NumberFormatHandler.
                items.add((NumberFormatHandler) elementObject);

                return;
            default:
            }
            break;
        default:
        }

        // Reached for any namespace other than 28 and any code other than 1578.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Elements

    public List<NumberFormatHandler> items;


    // Attributes

    public Long count;

}

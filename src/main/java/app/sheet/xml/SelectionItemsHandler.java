/*
 * Parses the i, r and t attributes of a start tag, then passes the event to ElementBase. In
 * reportAttachError, children in namespace 28 with code 2419 are cast to StringValue and appended
 * to xItems in arrival order. This is the same code and type that ChartShapeHandler and
 * ChartSpaceHandler collect. Every other child goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SelectionItemsHandler
        extends ElementBase
{
    public SelectionItemsHandler(int elementNsId, ElementId elementId)
    {
        super(elementNsId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        {
            // Attribute values are parsed but not kept.
            String stringValue;
            // i and r go through parseUnsignedInt and t through ItemTypeParser; all results are
            // dropped.
            if(null != (stringValue = attributes.getValue("i"))) parseUnsignedInt(stringValue);

            if(null != (stringValue = attributes.getValue("r"))) parseUnsignedInt(stringValue);

            if(null != (stringValue = attributes.getValue("t"))) ItemTypeParser.fromValue(stringValue);
        }


        // This call runs only after all three parsers succeed; a throw from any of them skips it.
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
            case 2419:

                // xItems is null until the first code 2419 child, so null means none was attached.
                if(xItems == null) xItems = new ArrayList<StringValue>();
                // The cast throws ClassCastException if a code 2419 child is not a StringValue.
                xItems.add((StringValue) elementObject);

                return;
            default:
            }
            break;
        default:
        }

        // Reached for any namespace other than 28 and any code other than 2419.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Elements

    private List<StringValue> xItems;

}

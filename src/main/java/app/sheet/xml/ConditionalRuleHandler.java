/*
 * Reads iconSet as text and runs the flags percent, reverse and showValue through the boolean
 * parser, then passes the start tag to ElementBase. In reportAttachError, children in namespace 28
 * with code 639 are cast to CustomFilter and appended to valueObjects in arrival order. Any other
 * child goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ConditionalRuleHandler
    extends ElementBase
{
    public ConditionalRuleHandler(int elementNsId, ElementId elementId)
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
            // iconSet is taken as raw text with no parser, so no value it holds can make this line
            // throw.
            attributes.getValue("iconSet");
            if(null != (stringValue = attributes.getValue("percent"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue = attributes.getValue("reverse"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue = attributes.getValue("showValue"))) BoolParser.parseBoolean(stringValue);
        }


        // This call runs only after the parsers, so if one throws, the base class never receives
        // this start tag.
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
            case 639:

                // valueObjects is null until the first code 639 child arrives, not an empty list.
                if(valueObjects == null) valueObjects = new ArrayList<CustomFilter>();
                // The cast throws ClassCastException if a code 639 child is not a CustomFilter.
                valueObjects.add((CustomFilter) elementObject);

                return;
            default:
            }
            break;
        default:
        }

        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Elements

    private List<CustomFilter> valueObjects;

}

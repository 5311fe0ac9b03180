/*
 * Checks the moveWithCells, sizeWithCells and z-order attributes of a SAX start tag by running
 * each present value through its parser, then hands the event to ElementBase. In
 * reportAttachError, child objects under namespace 7 with code 1154 or 2268 are accepted and not
 * stored; every other combination goes to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class AnchorHandler
        extends ElementBase
{
    public AnchorHandler(int elementNsId, ElementId elementId)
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
            // Each attribute is looked up by its qualified name. When it is absent, getValue
            // returns null and the parser is skipped.
            if(null != (stringValue = attributes.getValue("moveWithCells"))) BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("sizeWithCells"))) BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("z-order"))) parseUnsignedInt(stringValue);
        }


        // This call runs after the parsing, so if a parser throws, the base class never sees this
        // start tag.
        super.onStartElement(uri, localName, qName, attributes);
    }


    @Override
    public final void reportAttachError(int elementNsId, ElementId elementId, ElementHandler elementObject)
    {
        switch(elementNsId)
        {
        case 7:
            switch(elementId.getCode())
            {
            case 1154:
            case 2268:

                return;
            default:
            }
            break;
        default:
        }

        super.reportAttachError(elementNsId, elementId, elementObject);
    }

}

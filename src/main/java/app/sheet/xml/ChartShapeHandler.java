/*
 * Reads twelve attributes from a start tag before passing the event to ElementBase. The flags b,
 * f, i, st, u and un go through the boolean parser, bc and fc through the hex parser, cp and in
 * through the decimal one, and v through Double.parseDouble. In reportAttachError, children in
 * namespace 28 are kept: code 2275 objects go into tuples and code 2419 objects into xItems, each
 * in the order they arrive. Anything else is forwarded to the base class.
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

public final class ChartShapeHandler
        extends ElementBase
{
    public ChartShapeHandler(int elementNsId, ElementId elementId)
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
            if(null != (stringValue = attributes.getValue("b"))) BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("bc"))) parseUnsignedIntHex(stringValue);

            // c is the only attribute here that is fetched without a parser, so any text it holds
            // passes.
            attributes.getValue("c");

            if(null != (stringValue = attributes.getValue("cp"))) parseUnsignedInt(stringValue);

            if(null != (stringValue = attributes.getValue("f"))) BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("fc"))) parseUnsignedIntHex(stringValue);

            if(null != (stringValue = attributes.getValue("i"))) BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("in"))) parseUnsignedInt(stringValue);

            if(null != (stringValue = attributes.getValue("st"))) BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("u"))) BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("un"))) BoolParser.parseBoolean(stringValue);

            // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3" or
            // "NaN". Text such as "abc" throws NumberFormatException before super runs.
            if(null != (stringValue = attributes.getValue("v"))) Double.parseDouble(stringValue);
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
            case 2275:

                // The list is created on the first matching child, so tuples stays null rather
                // than empty when no code 2275 child is attached.
                if(tuples == null) tuples = new ArrayList<PivotFieldList3>();
                // The cast throws ClassCastException if an object of another type arrives under
                // code 2275.
                tuples.add((PivotFieldList3) elementObject);

                // Returning here skips the base-class call, so a child accepted here is not
                // reported any further.
                return;
            case 2419:

                if(xItems == null) xItems = new ArrayList<StringValue>();
                xItems.add((StringValue) elementObject);

                return;
            default:
            }
            break;
        default:
        }

        // Reached for any other code, and for codes 2275 and 2419 under a namespace other than 28.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Elements

    private List<PivotFieldList3> tuples;
    private List<StringValue> xItems;

}

/*
 * Parses eleven attributes of a start tag: the flags b, f, i, st, u and un as booleans, bc and fc
 * as hexadecimal, and cp and in as decimal. It then passes the event to ElementBase. In
 * reportAttachError, children in namespace 28 are collected: code 2275 objects into tuples and
 * code 2419 objects into xItems, in arrival order. Every other child is forwarded to the base
 * class.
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

public final class ChartSpaceHandler
        extends ElementBase
{
    public ChartSpaceHandler(int elementNsId, ElementId elementId)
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
            // bc and fc use the hex parser, while cp and in use the decimal one.
            if(null != (stringValue = attributes.getValue("bc"))) parseUnsignedIntHex(stringValue);
            if(null != (stringValue = attributes.getValue("c"))) {}
            if(null != (stringValue = attributes.getValue("cp"))) parseUnsignedInt(stringValue);
            if(null != (stringValue = attributes.getValue("f"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue = attributes.getValue("fc"))) parseUnsignedIntHex(stringValue);
            if(null != (stringValue = attributes.getValue("i"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue = attributes.getValue("in"))) parseUnsignedInt(stringValue);
            if(null != (stringValue = attributes.getValue("st"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue = attributes.getValue("u"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue = attributes.getValue("un"))) BoolParser.parseBoolean(stringValue);
        }


        // This call comes after the parsing, so a parser that throws stops the base class from
        // seeing this start tag.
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

                // tuples stays null until the first code 2275 child, so null here means no such
                // child was attached.
                if(tuples == null) tuples = new ArrayList<PivotFieldList3>();
                // The cast throws ClassCastException if a code 2275 child is not a
                // PivotFieldList3.
                tuples.add((PivotFieldList3) elementObject);

                // The return keeps accepted children away from the base-class call below.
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

        // Reached for any namespace other than 28, and for any code other than 2275 and 2419.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Elements

    private List<PivotFieldList3> tuples;
    private List<StringValue> xItems;

}

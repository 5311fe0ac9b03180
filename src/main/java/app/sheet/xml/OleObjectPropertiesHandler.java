/*
 * Runs autoLoad through the boolean parser, dvAspect through DvAspectParser and oleUpdate through
 * OleUpdateMode. It reads the relationships id, link and progId as text and stores shapeId in a
 * public field, then passes the event to ElementBase. In reportAttachError, children in namespace
 * 28 with code 1606 are accepted without being stored; others go to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class OleObjectPropertiesHandler
        extends ElementBase
{
    public OleObjectPropertiesHandler(int elementNsId, ElementId elementId)
    {
        super(elementNsId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        {
            // Only the shape id is kept; the other values are parsed and dropped.
            String stringValue;
            if(null != (stringValue = attributes.getValue("autoLoad")))        BoolParser.parseBoolean(stringValue);
            // dvAspect and oleUpdate use their own parsers instead of the boolean parser, and
            // their results are dropped like the rest.
            if(null != (stringValue = attributes.getValue("dvAspect")))        DvAspectParser.parse(stringValue);
            // The namespace form matches on URI and local name, so the id is found under any
            // prefix.
            attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            attributes.getValue("link");
            if(null != (stringValue = attributes.getValue("oleUpdate")))       OleUpdateMode.fromXmlValue(stringValue);
            attributes.getValue("progId");
            // shapeId stays 0 when shapeId is absent. Long.parseLong accepts a sign, so "-5" is
            // stored, and throws NumberFormatException on "5.0" before super runs.
            if(null != (stringValue = attributes.getValue("shapeId")))         shapeId    = Long.parseLong(stringValue);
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
            // Code 1606 children are accepted and end here without reaching the base class.
            case 1606:

                return;
            default:
            }
            break;
        default:
        }

        // Reached for any namespace other than 28 and any code other than 1606.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Attributes

    public long shapeId;

}

/*
 * Parses rowDrillCount as an unsigned number from a start tag. The flags local, localRefresh,
 * sendLocale, serverFill, serverFont, serverFontColor and serverNumberFormat go through the
 * boolean parser. The event is then passed to ElementBase. No child is collected:
 * reportAttachError forwards every call unchanged.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ConnectionPropertiesHandler
        extends ElementBase
{
    public ConnectionPropertiesHandler(int elementNsId, ElementId elementId)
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
            if(null != (stringValue = attributes.getValue("local")))           BoolParser.parseBoolean(stringValue);

            // localConnection is the only attribute here taken as plain text; no parser runs on
            // it.
            attributes.getValue("localConnection");

            if(null != (stringValue = attributes.getValue("localRefresh")))    BoolParser.parseBoolean(stringValue);

            // rowDrillCount is the only numeric attribute; the other checked attributes all go
            // through the boolean parser.
            if(null != (stringValue = attributes.getValue("rowDrillCount")))   parseUnsignedInt(stringValue);

            if(null != (stringValue = attributes.getValue("sendLocale")))      BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("serverFill")))      BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("serverFont")))      BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("serverFontColor"))) BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("serverNumberFormat"))) BoolParser.parseBoolean(stringValue);
        }


        // The parsing above runs first, so a value a parser rejects stops the event before the
        // base class sees it.
        super.onStartElement(uri, localName, qName, attributes);
    }


    @Override
    public final void reportAttachError(int elementNsId, ElementId elementId, ElementHandler elementObject)
    {
        // No namespace or element code is handled here, so every child reaches the base class
        // exactly as received.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }

}

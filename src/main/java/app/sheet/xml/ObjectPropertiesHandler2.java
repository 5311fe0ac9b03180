/*
 * Runs nine flag attributes of a start tag through the boolean parser: autoFill, autoLine,
 * autoPict, dde, defaultSize, disabled, locked, print and uiObject. It reads altText, the
 * relationships id and macro as text, then passes the event to ElementBase. In reportAttachError,
 * children in namespace 28 with code 402 are accepted without being stored. Every other child goes
 * to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ObjectPropertiesHandler2
        extends ElementBase
{
    public ObjectPropertiesHandler2(int elementNsId, ElementId elementId)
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

            attributes.getValue("altText");

            if(null != (stringValue =      attributes.getValue("autoFill"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue =      attributes.getValue("autoLine"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue =      attributes.getValue("autoPict"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue =      attributes.getValue("dde"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue =      attributes.getValue("defaultSize"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue =      attributes.getValue("disabled"))) BoolParser.parseBoolean(stringValue);

            // This lookup uses the two-argument SAX form, which matches on namespace URI and local
            // name, so the attribute is found whatever prefix the document gives it. The other
            // lookups here match the qualified name exactly.
            attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

            if(null != (stringValue =      attributes.getValue("locked"))) BoolParser.parseBoolean(stringValue);

            attributes.getValue("macro");
            if(null != (stringValue =      attributes.getValue("print"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue =      attributes.getValue("uiObject"))) BoolParser.parseBoolean(stringValue);

        }

        // This call runs after all the parsers, so if any flag fails to parse, the base class
        // never sees the tag.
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
            // Code 402 children end here: the return skips the base class, and nothing is stored.
            case 402:

                return;
            default:
            }
            break;
        default:
        }

        // Reached for any namespace other than 28 and any code other than 402.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }

}

/*
 * Runs the flags advise, icon and preferPic through the boolean parser and reads name as text,
 * then passes the start tag to ElementBase. ControlsHandler collects instances of this class as
 * its code 1620 children. Its own reportAttachError forwards every child unchanged.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ControlPropertiesHandler
        extends ElementBase
{
    public ControlPropertiesHandler(int elementNsId, ElementId elementId)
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
            if(null != (stringValue = attributes.getValue("advise"))) BoolParser.parseBoolean(stringValue);
            if(null != (stringValue = attributes.getValue("icon"))) BoolParser.parseBoolean(stringValue);
            // name is read as raw text, so no parser can reject it.
            attributes.getValue("name");
            if(null != (stringValue = attributes.getValue("preferPic"))) BoolParser.parseBoolean(stringValue);
        }


        super.onStartElement(uri, localName, qName, attributes);
    }


    @Override
    public final void reportAttachError(int elementNsId, ElementId elementId, ElementHandler elementObject)
    {
        // Nothing is matched here; every child goes straight to the base class.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }

}

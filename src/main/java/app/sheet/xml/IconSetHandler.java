/*
 * Parses iconId as an unsigned number and reads iconSet as text from a start tag, then passes the
 * event to ElementBase. No child is handled here.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IconSetHandler
        extends ElementBase
{
    public IconSetHandler(int elementNsId, ElementId elementId)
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
            if(null != (stringValue = attributes.getValue("iconId"))) parseUnsignedInt(stringValue);

            // iconSet gets no parser, so any text it holds passes.
            attributes.getValue("iconSet");
        }


        // This call runs after parsing, so if iconId fails to parse, the base class never sees the
        // tag.
        super.onStartElement(uri, localName, qName, attributes);
    }


    @Override
    public final void reportAttachError(int elementNsId, ElementId elementId, ElementHandler elementObject)
    {
        // Every child is forwarded unchanged to the base class.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }

}

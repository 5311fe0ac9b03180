/*
 * Stores the formatCode text and the numFmtId number of a start tag in public fields, then passes
 * the event to ElementBase. NumberFormatsHandler gathers these instances in its items list, which
 * is how the two values are reached. No child is handled here.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NumberFormatHandler
        extends ElementBase
{
    public NumberFormatHandler(int elementNsId, ElementId elementId)
    {
        super(elementNsId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        {
            String stringValue;
            // formatCode stays null when the attribute is absent; otherwise it is stored as given,
            // with no parsing.
            if(null != (stringValue = attributes.getValue("formatCode"))) formatCode = stringValue;
            // numFmtId stays 0 when numFmtId is absent, which looks the same as an explicit 0.
            // Long.parseLong throws NumberFormatException on text such as "12a" before super runs.
            if(null != (stringValue = attributes.getValue("numFmtId"))) numFmtId = Long.parseLong(stringValue);
        }


        super.onStartElement(uri, localName, qName, attributes);
    }


    @Override
    public final void reportAttachError(int elementNsId, ElementId elementId, ElementHandler elementObject)
    {
        // Every child is forwarded unchanged to the base class.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Attributes

    public String formatCode;
    public long numFmtId;

}

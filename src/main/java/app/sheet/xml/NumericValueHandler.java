/*
 * Checks that the v attribute of a start tag parses as a signed 64-bit integer, then passes the
 * event to ElementBase. Every child is forwarded unchanged.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NumericValueHandler extends ElementBase {
    
	public NumericValueHandler(int elementNsId, ElementId elementId) 
	{ 
		super(elementNsId, elementId); 
	}

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        {
            // The parsed value is not kept.
            String stringValue;
            // Long.parseLong accepts "-7" and "+7" but throws NumberFormatException on "7.5", " 7"
            // or "9223372036854775808". A throw here skips the base-class call.
            if(null != (stringValue = attributes.getValue("v"))) Long.parseLong(stringValue);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int elementNsId, ElementId elementId, ElementHandler elementObject)
    {
        super.reportAttachError(elementNsId, elementId, elementObject);
    }
}

/*
 * Handles a markup element whose t and v attributes, when present, are each passed to
 * Long.parseLong in that order before ElementBase runs. The class keeps no fields.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ValuePair extends ElementBase
{
	public ValuePair(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String s;
		if ((s = attributes.getValue("t")) != null)
		{
			// A non-integer t such as "a" or "1e3" throws NumberFormatException, so v is then not
			// examined and the super call is skipped.
			Long.parseLong(s);
		}
		if ((s = attributes.getValue("v")) != null)
		{
			Long.parseLong(s);
		}
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int prefix, ElementId elementId, ElementHandler childView)
	{
		super.reportAttachError(prefix, elementId, childView);
	}
}

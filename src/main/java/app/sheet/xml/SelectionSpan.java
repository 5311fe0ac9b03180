/*
 * Handles a markup element with a flag attribute s, passed to BoolParser.parse, and a numeric
 * attribute x, passed to Long.parseLong. The class keeps no fields.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class SelectionSpan extends ElementBase
{
	public SelectionSpan(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String s;
		if ((s = attributes.getValue("s")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("x")) != null)
		{
			// Long.parseLong accepts "-3" or "+7" but throws NumberFormatException for "" or
			// "2.0", which skips the super call below.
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

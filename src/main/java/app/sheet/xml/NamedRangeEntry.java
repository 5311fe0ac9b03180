/*
 * Handles a markup element with numeric, text and flag attributes and keeps no fields. field goes
 * to Long.parseLong, level, nameLen, pLen and pPos go to parseLongObject, and showAsCaption,
 * showCell and showTip go to BoolParser.parse. name is only looked up.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class NamedRangeEntry extends ElementBase
{
	public NamedRangeEntry(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String s;
		if ((s = attributes.getValue("field")) != null)
		{
			// Long.parseLong throws NumberFormatException for text such as "", "1.5" or
			// "9223372036854775808", which is one past Long.MAX_VALUE. Because field is checked
			// first, that failure ends the method before any later attribute or the super call.
			Long.parseLong(s);
		}
		if ((s = attributes.getValue("level")) != null)
		{
			parseLongObject(s);
		}
		if ((s = attributes.getValue("name")) != null)
		{
		}
		if ((s = attributes.getValue("nameLen")) != null)
		{
			parseLongObject(s);
		}
		if ((s = attributes.getValue("pLen")) != null)
		{
			parseLongObject(s);
		}
		if ((s = attributes.getValue("pPos")) != null)
		{
			parseLongObject(s);
		}
		if ((s = attributes.getValue("showAsCaption")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("showCell")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("showTip")) != null)
		{
			BoolParser.parse(s);
		}
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int prefix, ElementId elementId, ElementHandler childView)
	{
		super.reportAttachError(prefix, elementId, childView);
	}
}

/*
 * Handles a markup element whose hashValue, reservationPassword and saltValue attributes go to
 * parseHexBinary. spinCount goes to parseLongObject, readOnlyRecommended goes to BoolParser.parse,
 * and algorithmName and userName are only looked up. The class has no fields, and children receive
 * the default ElementBase handling.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class PasswordHashSettings extends ElementBase
{
	public PasswordHashSettings(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String s;
		if ((s = attributes.getValue("algorithmName")) != null)
		{
		}
		if ((s = attributes.getValue("hashValue")) != null)
		{
			parseHexBinary(s);
		}
		if ((s = attributes.getValue("readOnlyRecommended")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("reservationPassword")) != null)
		{
			parseHexBinary(s);
		}
		if ((s = attributes.getValue("saltValue")) != null)
		{
			parseHexBinary(s);
		}
		if ((s = attributes.getValue("spinCount")) != null)
		{
			parseLongObject(s);
		}
		if ((s = attributes.getValue("userName")) != null)
		{
		}
		// Reached only if none of the conversions above threw. The attributes are handled in a
		// fixed order, so a failure skips every later one.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int prefix, ElementId elementId, ElementHandler childView)
	{
		super.reportAttachError(prefix, elementId, childView);
	}
}

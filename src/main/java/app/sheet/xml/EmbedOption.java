/*
 * Handles an element with embed and show attributes and no children of its own. embed goes through
 * BoolParser and show through PlaceholderMode.fromXmlValue, but neither result is stored on the
 * object, and every attached child goes to the base implementation.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class EmbedOption extends ElementBase
{
	public EmbedOption(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;
		v = attributes.getValue("embed");
		if (v!=null) BoolParser.parseBoolean(v);
		
		v = attributes.getValue("show");
		if (v!=null) PlaceholderMode.fromXmlValue(v);
		
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		// No id is matched, so each child is delegated unchanged.
		super.reportAttachError(namespace, elementId, createdChild);
	}
}

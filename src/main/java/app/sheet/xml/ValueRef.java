/*
 * Handles an element with a single v attribute, which is looked up by name but, unlike in
 * StringValue, not passed to setValue. The element then goes to the base start handler, and every
 * child is passed unchanged to the base implementation.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ValueRef extends ElementBase
{
	public ValueRef(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		attributes.getValue("v");
		
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		super.reportAttachError(namespace, elementId, createdChild);
	}
}

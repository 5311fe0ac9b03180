/*
 * Handles an element that carries its value in a v attribute. When v is present, it is passed to
 * the inherited setValue before the base start handler runs, and every child is delegated.
 * FontStyle collects these handlers as its id-2419 children.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class StringValue extends ElementBase
{
	public StringValue(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;
		v = attributes.getValue("v");
		// When v is absent, setValue is skipped entirely rather than called with null.
		if (v!=null) setValue(v);
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		super.reportAttachError(namespace, elementId, createdChild);
	}
}

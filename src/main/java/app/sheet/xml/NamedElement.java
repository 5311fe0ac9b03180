/*
 * Handles a markup element whose name attribute is looked up without being converted or kept.
 * Control then passes to ElementBase, which also handles any child reported through
 * reportAttachError.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class NamedElement extends ElementBase
{
	public NamedElement(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String s;
		if ((s = attributes.getValue("name")) != null)
		{
		}
		// Always reached, as the lookup cannot fail on any attribute text.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int prefix, ElementId elementId, ElementHandler childView)
	{
		super.reportAttachError(prefix, elementId, childView);
	}
}

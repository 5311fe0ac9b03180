/*
 * Handles an external-reference element. The start tag's name, namespaceUri and url attributes are
 * looked up, and the element is then passed to the base start handler. The class holds no state
 * and sends every child to the base implementation.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExternalRef extends ElementBase
{
	public ExternalRef(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		attributes.getValue("name");
		attributes.getValue("namespaceUri");
		attributes.getValue("url");
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		super.reportAttachError(namespace, elementId, createdChild);
	}
}

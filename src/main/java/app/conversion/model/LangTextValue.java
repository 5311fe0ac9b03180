/*
 * Looks up the lang and val attributes of its start tag before handing the tag to the base class,
 * and passes every attach report to the base class unchanged.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LangTextValue extends ElementBase
{
	public LangTextValue(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		attributes.getValue("lang");

		attributes.getValue("val");

		super.onStartElement(uri, localName, qName, attributes);
	}

	/**
	 * Keeps no children itself: a report of any token and elementType takes the base class's path.
	 */
	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		super.reportAttachError(elementType, id, key);
	}
}

/*
 * Holds the optional boolean from an element's val attribute, read when the start tag arrives, and
 * passes every attach report on to the base class unchanged.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class BooleanElement extends ElementBase
{
	/**
	 * Stays null when the start tag has no val attribute, so a missing attribute can be told apart
	 * from false.
	 */
	public Boolean value;

	public BooleanElement(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;

		// The val text goes through BoolParser before the tag is handed to the base class.
		if((v = attributes.getValue("val")) != null)
		{
			value = BoolParser.parseBoolean(v);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		super.reportAttachError(elementType, id, key);
	}
}

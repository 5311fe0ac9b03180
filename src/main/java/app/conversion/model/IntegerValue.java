/*
 * Holds the optional integer from an element's val attribute and passes every attach report
 * unchanged to the base class.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IntegerValue extends ElementBase
{
	/**
	 * Null when the tag has no val attribute; otherwise it holds what the inherited
	 * parseIntegerObject returns for the text.
	 */
	public Integer value;

	public IntegerValue(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;

		// val is read before the base class handles the tag, so value is set by the time the base
		// class runs.
		if((v = attributes.getValue("val")) != null)
		{
			value = parseIntegerObject(v);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		super.reportAttachError(elementType, id, key);
	}
}

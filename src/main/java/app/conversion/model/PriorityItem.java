/*
 * Reads the pri and type attributes of its start tag before handing the tag to the base class, and
 * keeps no children: every attach report goes to the base class.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PriorityItem extends ElementBase
{
	public PriorityItem(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;

		// A pri that Long.parseLong cannot read, such as "high", throws NumberFormatException, and
		// the base class never sees the tag.
		if((v = attributes.getValue("pri")) != null)
		{
			Long.parseLong(v);
		}

		v = attributes.getValue("type");

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		super.reportAttachError(elementType, id, key);
	}
}

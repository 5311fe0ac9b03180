/*
 * Reads a link between two points from its start tag: the source and destination ids, their
 * ordinals and the link type. Each field is set only when its attribute is present. A report with
 * token 1036 and elementType 4 is accepted and not kept; all others go to the base class.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LinkEntry extends ElementBase
{
	public String destId;
	/**
	 * A primitive long, so a missing destOrd leaves 0 and cannot be told apart from destOrd="0";
	 * the same holds for srcOrd.
	 */
	public long destOrd;
	public String srcId;
	public long srcOrd;
	/**
	 * Null when the start tag has no type attribute.
	 */
	public RelationshipKind type;

	public LinkEntry(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String s;

		if((s = attributes.getValue("destId")) != null)
		{
			destId = s;
		}

		if((s = attributes.getValue("destOrd")) != null)
		{
			// Long.parseLong throws NumberFormatException for text such as "1.5" or a number above
			// 9223372036854775807. That ends this start tag's handling before the base class is
			// called; srcOrd behaves the same.
			destOrd = Long.parseLong(s);
		}

		s = attributes.getValue("modelId");

		s = attributes.getValue("parTransId");

		s = attributes.getValue("presId");

		s = attributes.getValue("sibTransId");

		if((s = attributes.getValue("srcId")) != null)
		{
			srcId = s;
		}

		if((s = attributes.getValue("srcOrd")) != null)
		{
			srcOrd = Long.parseLong(s);
		}

		if((s = attributes.getValue("type")) != null)
		{
			type = RelationshipKind.parse(s);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		switch(id.getToken())
		{
			default:

				super.reportAttachError(elementType, id, key);

				break;

			case 1036:

				if(elementType != 4)
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}
}

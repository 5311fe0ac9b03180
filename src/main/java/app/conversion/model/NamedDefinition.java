/*
 * Reads a definition's name from its start tag and collects what is attached under it. Each Rule
 * reported with token 1279 is appended to params, and the Rules reported with token 990 becomes
 * spec. Both need elementType 4; any other report goes to the base class.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NamedDefinition extends ElementBase
{
	/**
	 * Null when the start tag has no name attribute.
	 */
	public String name;
	/**
	 * Null until the first parameter; parameters stay in report order, duplicates included.
	 */
	public List<Rule> params;
	public Rules spec;

	public NamedDefinition(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;

		if((v = attributes.getValue("name")) != null)
		{
			name = v;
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

			case 1279:

				if(elementType == 4)
				{
					Rule r = (Rule) key;

					if(params == null)
					{
						params = new ArrayList<Rule>();
					}

					params.add(r);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 990:

				if(elementType == 4)
				{
					// A second child with token 990 replaces the first, so only the last one
					// reported is kept.
					spec = (Rules) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}
}

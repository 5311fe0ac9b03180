/*
 * Holds one named group of colour rules for lines, fills, text fills and effects. createChild
 * builds a ColorRule for each of the tokens 980, 1067, 1384 and 2297 at elementType 4.
 * reportAttachError then stores the finished rule in the field that matches its token. Tokens
 * 1036, 2295 and 2298 at elementType 4 are accepted without being kept. Every other report goes to
 * the base class.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NamedRuleGroup extends ElementBase
{
	/**
	 * Each colour field is null until its child is reported; a repeated child with the same token
	 * overwrites the earlier one.
	 */
	public ColorRule lineColors;
	public ColorRule fillColors;
	public ColorRule textFillColors;
	public String name;
	public ColorRule effectColors;

	public NamedRuleGroup(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// The local variable shadows the field, hence the explicit this.name; without the
		// attribute the field stays null.
		String name = attributes.getValue("name");

		if(name != null)
		{
			this.name = name;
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

			case 980:

				if(elementType == 4)
				{
					// Token 980 fills effectColors, 1067 fillColors, 1384 lineColors and 2297
					// textFillColors; the same four tokens must stay in createChild, or the casts
					// here would meet another class.
					effectColors = (ColorRule) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 1067:

				if(elementType == 4)
				{
					fillColors = (ColorRule) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 1384:

				if(elementType == 4)
				{
					lineColors = (ColorRule) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 2297:

				if(elementType == 4)
				{
					textFillColors = (ColorRule) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 1036:
			case 2295:
			case 2298:

				// For these three tokens elementType 4 ends here with nothing stored; other
				// element types go to the base class.
				if(elementType != 4)
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}

	/**
	 * The colour lists are built as the ColorRule that reportAttachError casts them to.
	 */
	@Override
	public final ElementHandler createChild(int elementType, ElementId id)
	{
		if(elementType == 4)
		{
			switch(id.getToken())
			{
				case 980:
				case 1067:
				case 1384:
				case 2297:
					return new ColorRule(elementType, id);
			}
		}
		return super.createChild(elementType, id);
	}
}

/*
 * Gathers a definition's named rule groups and two kinds of localised text into three lists, one
 * per token: 2130 for NamedRuleGroup, 868 for LocalizedText2 and 2258 for LocalizedName.
 * createChild builds those handlers, and reportAttachError appends each finished one at
 * elementType 4. Tokens 621 and 1036 at elementType 4 are accepted and not kept. Any other report
 * is passed to the base class. Each list is created on first use and keeps children in report
 * order.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GroupContainer extends ElementBase
{
	/**
	 * Null until the first NamedRuleGroup is attached; a second group with the same name is
	 * appended, not merged.
	 */
	public List<NamedRuleGroup> groups;
	private List<LocalizedName> textValues;
	private List<LocalizedText2> langTexts;

	public GroupContainer(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		attributes.getValue("minVer");

		attributes.getValue("uniqueId");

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

			case 621:
			// Both tokens share one case: at elementType 4 the child is accepted without being
			// stored, and any other elementType goes to the base class.
			case 1036:

				if(elementType != 4)
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 868:

				// At elementType 4 the LocalizedText2 is appended; other element types for token
				// 868 go to the base class.
				if(elementType == 4)
				{
					LocalizedText2 l = (LocalizedText2) key;

					if(langTexts == null)
					{
						langTexts = new ArrayList<LocalizedText2>();
					}

					langTexts.add(l);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 2130:

				if(elementType == 4)
				{
					NamedRuleGroup g = (NamedRuleGroup) key;

					if(groups == null)
					{
						groups = new ArrayList<NamedRuleGroup>();
					}

					groups.add(g);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 2258:

				if(elementType == 4)
				{
					LocalizedName l = (LocalizedName) key;

					if(textValues == null)
					{
						textValues = new ArrayList<LocalizedName>();
					}

					textValues.add(l);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}

	/**
	 * A colour definition's title, description and style labels are built as the classes that
	 * reportAttachError casts them to; the same elements are built otherwise in a style definition.
	 */
	@Override
	public final ElementHandler createChild(int elementType, ElementId id)
	{
		// Only elementType 4 gets these classes; with any other elementType, even tokens 868, 2130
		// and 2258 fall to the base class's createChild.
		if(elementType == 4)
		{
			switch(id.getToken())
			{
				case 868:
					return new LocalizedText2(elementType, id);
				case 2130:
					return new NamedRuleGroup(elementType, id);
				case 2258:
					return new LocalizedName(elementType, id);
			}
		}
		return super.createChild(elementType, id);
	}
}

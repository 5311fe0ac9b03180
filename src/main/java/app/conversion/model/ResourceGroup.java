/*
 * Collects a resource group's two kinds of localised text: LocalizedText2 children under token 868
 * and LocalizedName children under token 2258. Each is appended at elementType 4 to a list created
 * on first use. Tokens 621 and 1036 at elementType 4 are accepted without being stored. Every
 * other report goes to the base class. The start tag's attributes are read before the base class
 * handles it.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ResourceGroup extends ElementBase
{
	/**
	 * Both lists stay null until their first child and keep children in report order.
	 */
	private List<LocalizedName> textValues;
	private List<LocalizedText2> langTexts;

	public ResourceGroup(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		attributes.getValue("minVer");

		String v;

		// resId goes through the base class's parseIntegerObject, which decides how text that is
		// not a number is handled.
		if((v = attributes.getValue("resId")) != null)
		{
			parseIntegerObject(v);
		}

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
			case 1036:

				// For tokens 621 and 1036, elementType 4 ends here with nothing stored.
				if(elementType != 4)
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 868:

				if(elementType == 4)
				{
					// The cast throws ClassCastException unless the handler reported for token 868
					// is a LocalizedText2.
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
}

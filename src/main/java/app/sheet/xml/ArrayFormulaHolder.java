/*
 * Handles an element whose start tag may carry an array attribute. When that attribute is present
 * it goes through BoolParser before the base class processes the tag. A child with namespace 28
 * and id 2352 is handled here instead of by the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class ArrayFormulaHolder extends ElementBase
{

	public ArrayFormulaHolder(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement (String namespaceUri, String localName, String qName, Attributes attrs) throws SAXException
	{
		String v;
		
		v = attrs.getValue("array");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		// A child handler with namespace 28 and id 2352 is taken here and has getText called on
		// it. Any other namespace or id falls through to the base class.
		if (namespaceId == 28)
		{
			switch (elementId.getId())
			{
				case 2352:
				{
					((ElementBase)child).getText();
					return;
				}
				default: break;
			}
		}
		super.reportAttachError(namespaceId, elementId, child);
	}

}

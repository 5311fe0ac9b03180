/*
 * Checks the start attributes of a protection element and then defers to the base handler.
 * codeName is only fetched as text. published goes through BoolParser only when present, so an
 * element without it reaches the base handler with no conversion at all.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

/**
 * Reads codeName and published. A type 28 / id 2172 child is consumed here and never reaches
 * the base handler.
 */
public final class SheetProtection extends ElementBase
{
	public SheetProtection(int depth, ElementId id)
	{
		super(depth, id);
	}

	@Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valCodeName = aAttribute.getValue("codeName");

		String valPublished = aAttribute.getValue("published");
		if (valPublished != null)
		{
			// If BoolParser throws here, the base start handler is skipped for this element.
			BoolParser.parseBoolean(valPublished);
		}

		super.onStartElement(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		// Attach types other than 28, and type 28 ids other than 2172, reach the base
		// implementation.
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.getId())
				{
					case 2172 : 
						return;
					default : 
						break;
				}
				break;
			default :
				break;
		}
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

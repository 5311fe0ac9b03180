package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import unnamed.BoolParser;

/**
 * Reads codeName and published. A type 28 / id 2172 child is consumed here and never reaches
 * super.a.
 */
public final class SheetProtection extends b
{
	public SheetProtection(int depth, c id)
	{
		super(depth, id);
	}

	@Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valCodeName = aAttribute.getValue("codeName");

		String valPublished = aAttribute.getValue("published");
		if (valPublished != null)
		{
			BoolParser.parseBoolean(valPublished);
		}

		// Called only after published, if present, was handled without an exception.
		super.a(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void a(int aAttachType, c aAttachedId, d aAttached)
	{
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.b())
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
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

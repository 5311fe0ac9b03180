package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import unnamed.BoolParser;

/**
 * Parses style attributes, then passes the element to the base class. Type 28 children with id
 * 1036 are dropped here.
 */
public final class CellStyle extends b
{
	public CellStyle(int depth, c id)
	{
		super(depth, id);
	}

	@Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valBuiltinId = aAttribute.getValue("builtinId");
		if (valBuiltinId != null)
		{
			i(valBuiltinId);
		}

		@SuppressWarnings("unused")
        String valCustomBuiltin = aAttribute.getValue("customBuiltin");
		if (valCustomBuiltin != null)
		{
			BoolParser.parseBoolean(valCustomBuiltin);
		}

		@SuppressWarnings("unused")
        String valHidden = aAttribute.getValue("hidden");
		if (valHidden != null)
		{
			BoolParser.parseBoolean(valHidden);
		}

		@SuppressWarnings("unused")
        String valILevel = aAttribute.getValue("iLevel");
		if (valILevel != null)
		{
			i(valILevel);
		}

		@SuppressWarnings("unused")
        String valName = aAttribute.getValue("name");


		@SuppressWarnings("unused")
        String valXfId = aAttribute.getValue("xfId");
		if (valXfId != null)
		{
			// Non-numeric or out-of-range xfId throws NumberFormatException. The earlier
			// attributes are already processed by then, and super.a is skipped.
			Long.parseLong(valXfId);
		}
		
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
					case 1036 : 
                        // Returning keeps this child from reaching super.a.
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

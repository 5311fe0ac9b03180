package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import unnamed.BoolParser;

/**
 * Handles the hidden and locked attributes; every attached child goes straight to the base class.
 */
public final class CellProtection extends b
{
	public CellProtection(int depth, c id)
	{
		super(depth, id);
	}

	@Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valHidden = aAttribute.getValue("hidden");
		if (valHidden != null)
		{
			BoolParser.parseBoolean(valHidden);
		}

		String valLocked = aAttribute.getValue("locked");
		if (valLocked != null)
		{
			BoolParser.parseBoolean(valLocked);
		}
		
		// Reached only when both attributes, if present, were handled without throwing.
		super.a(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void a(int aAttachType, c aAttachedId, d aAttached)
	{
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

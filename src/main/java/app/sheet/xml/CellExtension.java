package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Every attached child passes unchanged to the base class. key and val are read as raw strings, so
 * no attribute here can throw.
 */
public final class CellExtension extends b
{
	public CellExtension(int depth, c id)
	{
		super(depth, id);
	}

	@Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valKey = aAttribute.getValue("key");

		@SuppressWarnings("unused")
        String valVal = aAttribute.getValue("val");


        super.a(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void a(int aAttachType, c aAttachedId, d aAttached)
	{
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

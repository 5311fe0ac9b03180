package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Holds no state. r is read as a raw string, so this element never throws on its attributes.
 */
public final class MergeCell extends b
{
	public MergeCell(int depth, c id)
	{
		super(depth, id);
	}

	@Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valR = aAttribute.getValue("r");


        super.a(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void a(int aAttachType, c aAttachedId, d aAttached)
	{
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

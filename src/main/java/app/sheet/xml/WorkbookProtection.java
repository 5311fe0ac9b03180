package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import unnamed.BoolParser;

/**
 * Holds no fields. Attributes are handled in a fixed order, and children go straight to the base
 * class.
 */
public final class WorkbookProtection extends b
{
	public WorkbookProtection(int depth, c id)
	{
		super(depth, id);
	}

	@Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        // An absent attribute yields null from getValue and is skipped. An empty one yields an
        // empty string and is still passed on.
        @SuppressWarnings("unused")
        String valAlgorithmName = aAttribute.getValue("algorithmName");

		@SuppressWarnings("unused")
        String valContent = aAttribute.getValue("content");
		if (valContent != null)
		{
			BoolParser.parseBoolean(valContent);
		}

		@SuppressWarnings("unused")
        String valHashValue = aAttribute.getValue("hashValue");
		if (valHashValue != null)
		{
			f(valHashValue);
		}

		@SuppressWarnings("unused")
        String valObjects = aAttribute.getValue("objects");
		if (valObjects != null)
		{
			BoolParser.parseBoolean(valObjects);
		}

		@SuppressWarnings("unused")
        String valPassword = aAttribute.getValue("password");
		if (valPassword != null)
		{
			f(valPassword);
		}

		@SuppressWarnings("unused")
        String valSaltValue = aAttribute.getValue("saltValue");
		if (valSaltValue != null)
		{
			f(valSaltValue);
		}

		@SuppressWarnings("unused")
        String valSpinCount = aAttribute.getValue("spinCount");
		if (valSpinCount != null)
		{
			i(valSpinCount);
		}
		
		// Reached only if none of the parse steps above threw; otherwise the base class never sees
		// this element.
		super.a(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void a(int aAttachType, c aAttachedId, d aAttached)
	{
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

/*
 * Checks a protection element's attributes in a fixed order before base start handling.
 * algorithmName is fetched as text, content and objects go through BoolParser, hashValue, password
 * and saltValue through parseHexBinary, and spinCount through parseLongObject. The class declares
 * no fields, so no converted value outlives the call. Children are not handled here; every attach
 * goes to the base implementation.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

public final class WorkbookProtection extends ElementBase
{
	public WorkbookProtection(int depth, ElementId id)
	{
		super(depth, id);
	}

	@Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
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
			// hashValue is converted before password and saltValue. If this call throws, those
			// two, spinCount and the base handler are all skipped.
			parseHexBinary(valHashValue);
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
			parseHexBinary(valPassword);
		}

		@SuppressWarnings("unused")
        String valSaltValue = aAttribute.getValue("saltValue");
		if (valSaltValue != null)
		{
			parseHexBinary(valSaltValue);
		}

		@SuppressWarnings("unused")
        String valSpinCount = aAttribute.getValue("spinCount");
		if (valSpinCount != null)
		{
			// spinCount is the last check, so an element with only this attribute still passes
			// through one conversion before the base handler.
			parseLongObject(valSpinCount);
		}
		
		super.onStartElement(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

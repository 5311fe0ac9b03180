/*
 * Checks six optional attributes in a fixed order, builtinId, customBuiltin, hidden, iLevel, name
 * and xfId, and then delegates to the base start handler. builtinId and iLevel go through
 * parseLongObject, xfId through Long.parseLong, and the three flags through BoolParser. A
 * CellStyleList collects instances of this class when they attach as type 28, id 632.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

public final class CellStyle extends ElementBase
{
	public CellStyle(int depth, ElementId id)
	{
		super(depth, id);
	}

	@Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valBuiltinId = aAttribute.getValue("builtinId");
		// An element without builtinId skips this conversion entirely, and the same holds for each
		// later check.
		if (valBuiltinId != null)
		{
			parseLongObject(valBuiltinId);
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
			parseLongObject(valILevel);
		}

		// name is only fetched as text. It is the one attribute here whose value cannot make a
		// conversion fail.
		@SuppressWarnings("unused")
        String valName = aAttribute.getValue("name");


		@SuppressWarnings("unused")
        String valXfId = aAttribute.getValue("xfId");
		if (valXfId != null)
		{
			// Non-numeric or out-of-range xfId throws NumberFormatException. The earlier
			// attributes are already processed by then, and the base handler is skipped.
			Long.parseLong(valXfId);
		}
		
		super.onStartElement(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		// Attach types other than 28, and type 28 with any id but 1036, fall through to the base
		// implementation.
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.getId())
				{
					case 1036 : 
                        // Returning keeps this child from reaching the base handler.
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

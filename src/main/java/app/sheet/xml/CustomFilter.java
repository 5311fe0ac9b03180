/*
 * Reads one filter condition. The type attribute is mapped through CfvType.fromXmlValue into
 * operator, and val is stored unchanged in value. gte is handed to BoolParser and its result is
 * not assigned. Each of the three is optional: an absent one leaves its field null, and the base
 * start handler runs after all three.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

public final class CustomFilter extends ElementBase
{
	public CustomFilter(int depth, ElementId id)
	{
		super(depth, id);
	}

	public CfvType operator;
	public String value;

    @Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valGte = aAttribute.getValue("gte");
		if (valGte != null)
		{
			BoolParser.parseBoolean(valGte);
		}

        String valType = aAttribute.getValue("type");
		if (valType != null)
		{
			operator = CfvType.fromXmlValue(valType);
		}

        String valVal = aAttribute.getValue("val");
		if (valVal != null)
		{
			// Kept as raw text, so a numeric condition such as 10 stays the string "10".
			value = valVal;
		}
		
		super.onStartElement(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.getId())
				{
					// Id 1036 children are consumed here rather than passed to the base handler.
					case 1036 : 
						return;
					default : 
						break;
				}
				break;
			default :
				break;
		}
		// Other ids and attach types reach the base implementation.
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

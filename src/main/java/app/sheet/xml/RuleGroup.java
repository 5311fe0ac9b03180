/*
 * Collects CellFormat children attached as type 28, id 2422, into the public rules list. It also
 * stores the optional count attribute in the public count field, so both can be read from outside
 * after parsing.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RuleGroup extends ElementBase
{
	public RuleGroup(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * rules stays null until the first id-2422 child, and count stays null when the attribute is
     * absent. count is stored exactly as given: count="2" with three children gives count 2 and
     * three rules.
     */
    public List<CellFormat> rules;
	public Long count;

	@Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valCount = aAttribute.getValue("count");
		if (valCount != null)
		{
			count = parseLongObject(valCount);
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
					case 2422 : 
						// Throws ClassCastException if the handler under id 2422 is not a
						// CellFormat.
						CellFormat rule = (CellFormat)aAttached;
                        if (rules == null) { rules = new ArrayList<CellFormat>(); }
                        rules.add(rule);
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

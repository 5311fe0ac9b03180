/*
 * Reads a rule element's attributes and keeps operator, dxfId, priority and type in public fields.
 * The remaining attributes are converted and their results are not assigned. Attributes are
 * handled in the order the code lists them, operator first and type last, and the base start
 * handler runs only if none of them throws. Children are sorted by id: a type 28, id 703 child
 * becomes colorScale, the text of each id 1144 child is appended to formulas, and ids 818, 1036
 * and 1274 are absorbed.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

public final class ConditionalRule extends ElementBase
{
	public ConditionalRule(int depth, ElementId id)
	{
		super(depth, id);
	}

	public ColorPalette colorScale;
	/**
	 * Null until the first id-1144 child arrives. It then holds each child's text in attach order,
	 * so two formula children give a two-entry list.
	 */
	public List<String> formulas;

	public ConditionalOperator  operator;

    public Long dxfId;
	/**
	 * Primitive, so a rule without a priority attribute keeps 0. dxfId and the enum fields stay
	 * null instead.
	 */
	public int priority;
	public ConditionalRuleType type;

    @Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valOperator = aAttribute.getValue("operator");
		if (valOperator != null)
		{
			operator = ConditionalOperator.fromXmlValue(valOperator);
		}

		@SuppressWarnings("unused")
        String valAboveAverage = aAttribute.getValue("aboveAverage");
		if (valAboveAverage != null)
		{
			BoolParser.parseBoolean(valAboveAverage);
		}

		@SuppressWarnings("unused")
        String valBottom = aAttribute.getValue("bottom");
		if (valBottom != null)
		{
			BoolParser.parseBoolean(valBottom);
		}

		String valDxfId = aAttribute.getValue("dxfId");
		if (valDxfId != null)
		{
			dxfId = parseLongObject(valDxfId);
		}

		@SuppressWarnings("unused")
        String valEqualAverage = aAttribute.getValue("equalAverage");
		if (valEqualAverage != null)
		{
			BoolParser.parseBoolean(valEqualAverage);
		}

		@SuppressWarnings("unused")
        String valPercent = aAttribute.getValue("percent");
		if (valPercent != null)
		{
			BoolParser.parseBoolean(valPercent);
		}

		String valPriority = aAttribute.getValue("priority");
		if (valPriority != null)
		{
			// Integer.parseInt throws NumberFormatException for non-numeric text or text outside
			// the int range, such as 2147483648. By that point operator and dxfId are already
			// assigned, and type is not.
			priority = Integer.parseInt(valPriority);
		}

		@SuppressWarnings("unused")
        String valRank = aAttribute.getValue("rank");
		if (valRank != null)
		{
			parseLongObject(valRank);
		}

		@SuppressWarnings("unused")
        String valStdDev = aAttribute.getValue("stdDev");
		if (valStdDev != null)
		{
			// stdDev goes through parseIntegerObject, while rank uses parseLongObject.
			parseIntegerObject(valStdDev);
		}

		@SuppressWarnings("unused")
        String valStopIfTrue = aAttribute.getValue("stopIfTrue");
		if (valStopIfTrue != null)
		{
			BoolParser.parseBoolean(valStopIfTrue);
		}

		@SuppressWarnings("unused")
        String valText = aAttribute.getValue("text");


        String valTimePeriod = aAttribute.getValue("timePeriod");
		if (valTimePeriod != null)
		{
			TimePeriod.fromXmlValue(valTimePeriod);
		}

		String valType = aAttribute.getValue("type");
		if (valType != null)
		{
			type = ConditionalRuleType.fromXmlValue(valType);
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
					case 703 : 
						// A second id-703 child replaces the first. A handler of another class
						// makes this cast throw ClassCastException.
						colorScale = (ColorPalette)aAttached;
						return;
					// Ids 818, 1036 and 1274 are accepted and dropped here, so the base handler never sees
					// them.
					case 818 : 
						return;
					case 1144 : 
						// Only the element's text, taken through getText, is kept. The handler
						// object itself is not stored.
						String value = ((ElementBase)aAttached).getText();
                        if (formulas == null) { formulas = new ArrayList<String>(); }
                        formulas.add(value);
						return;
					case 1036 : 
						return;
					case 1274 : 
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

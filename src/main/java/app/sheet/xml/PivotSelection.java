package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import unnamed.BoolParser;

/**
 * Reads chart, format and series. Type 28 children with id 1706 stop here; all others go to
 * super.a.
 */
public final class PivotSelection extends b
{
	public PivotSelection(int depth, c id)
	{
		super(depth, id);
	}

	@Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valChart = aAttribute.getValue("chart");
		if (valChart != null)
		{
			// Long.parseLong accepts a leading sign, so "-1" passes. Non-numeric text throws
			// NumberFormatException and skips the remaining attributes.
			Long.parseLong(valChart);
		}

		String valFormat = aAttribute.getValue("format");
		if (valFormat != null)
		{
			Long.parseLong(valFormat);
		}

		String valSeries = aAttribute.getValue("series");
		if (valSeries != null)
		{
			BoolParser.parseBoolean(valSeries);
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
					case 1706 : 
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

/*
 * Instances of this class are collected by PivotSelections when they attach as type 28, id 649. On
 * start, this class checks its attributes in the order chart, format, series, and only then calls
 * the base handler.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

/**
 * Reads chart, format and series. Type 28 children with id 1706 stop here; all others go to
 * the base handler.
 */
public final class PivotSelection extends ElementBase
{
	public PivotSelection(int depth, ElementId id)
	{
		super(depth, id);
	}

	@Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valChart = aAttribute.getValue("chart");
		if (valChart != null)
		{
			// Long.parseLong throws NumberFormatException for text such as 1.5 or for a value
			// above Long.MAX_VALUE. When that happens, format, series and the base handler are all
			// skipped.
			Long.parseLong(valChart);
		}

		String valFormat = aAttribute.getValue("format");
		if (valFormat != null)
		{
			// If format fails the same way, series and the base handler are skipped.
			Long.parseLong(valFormat);
		}

		String valSeries = aAttribute.getValue("series");
		if (valSeries != null)
		{
			BoolParser.parseBoolean(valSeries);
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
					case 1706 : 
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

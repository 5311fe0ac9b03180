/*
 * Reads column attributes in alphabetical order and stores five of them in public fields: hidden,
 * max, min, style and width. The other attributes are checked through BoolParser or
 * parseShortObject, and their results are not assigned. The base start handler runs last. If any
 * conversion throws, the base handler is skipped, and fields assigned before the failing step keep
 * their new values.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

public final class ColumnDefinition extends ElementBase
{
	public ColumnDefinition(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * min and max are primitive, so an element without those attributes leaves them at 0. The
     * boxed fields width, style and hidden stay null instead.
     */
    public long min;
	public long max;
	public Double width;
	public Long style;
	public Boolean hidden;

    @Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valBestFit = aAttribute.getValue("bestFit");
		if (valBestFit != null)
		{
			BoolParser.parseBoolean(valBestFit);
		}

		@SuppressWarnings("unused")
        String valCollapsed = aAttribute.getValue("collapsed");
		if (valCollapsed != null)
		{
			BoolParser.parseBoolean(valCollapsed);
		}

		String valCustomWidth = aAttribute.getValue("customWidth");
		if (valCustomWidth != null)
		{
			BoolParser.parseBoolean(valCustomWidth);
		}

		String valHidden = aAttribute.getValue("hidden");
		if (valHidden != null)
		{
			hidden = BoolParser.parseBoolean(valHidden);
		}

		// max is read before min. With max="7" and min="x", 7 is stored in max, then
		// Long.parseLong throws NumberFormatException and min keeps its previous value.
		String val = aAttribute.getValue("max");
		if (val != null)
		{
			max = Long.parseLong(val);
		}

		String valNum = aAttribute.getValue("min");
		if (valNum != null)
		{
			min = Long.parseLong(valNum);
		}

		@SuppressWarnings("unused")
        String valOutLevel = aAttribute.getValue("outlineLevel");
		if (valOutLevel != null)
		{
			parseShortObject(valOutLevel);
		}

		@SuppressWarnings("unused")
        String valPhonetic = aAttribute.getValue("phonetic");
		if (valPhonetic != null)
		{
			BoolParser.parseBoolean(valPhonetic);
		}

		String valStyle = aAttribute.getValue("style");
		if (valStyle != null)
		{
			// style and width are assigned only when present, so a column with neither keeps both
			// fields null.
			style = parseLongObject(valStyle);
		}

		String valWidth = aAttribute.getValue("width");
		if (valWidth != null)
		{
			width = parseDoubleObject(valWidth);
		}
		
		super.onStartElement(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

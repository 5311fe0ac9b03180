/*
 * Handles a markup element with an optional count attribute. Children reported under prefix 0x1c
 * with code 0x5ee are kept in ranges as NamedRangeEntry instances in arrival order, and other
 * children go to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class NamedRangeList extends ElementBase
{
	/**
	 * Null until the first 0x5ee child is attached, so an element with none leaves it null rather
	 * than empty.
	 */
	private List<NamedRangeEntry> ranges;

	public NamedRangeList(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String s;
		if ((s = attributes.getValue("count")) != null)
		{
			parseLongObject(s);
		}
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int prefix, ElementId elementId, ElementHandler childView)
	{
		switch (prefix)
		{
			case 0x1c:
				switch (elementId.getCode())
				{
					case 0x5ee:
						;
						if (ranges == null)
						{
							ranges = new ArrayList<>();
						}
						ranges.add((NamedRangeEntry) childView);
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}
}

/*
 * Handles a markup element with an optional count attribute. Children reported under prefix 0x1c
 * with code 0x424 are collected into ranges as ProtectedRange instances, and any other child is
 * handed to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ProtectedRangeList extends ElementBase
{
	/**
	 * Left null until the first matching child, and each later one is appended in reporting order.
	 */
	private List<ProtectedRange> ranges;

	public ProtectedRangeList(int prefix, ElementId elementId)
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
					case 0x424:
						;
						if (ranges == null)
						{
							ranges = new ArrayList<>();
						}
						// A child under this code that is not a ProtectedRange makes the cast
						// throw ClassCastException.
						ranges.add((ProtectedRange) childView);
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}
}

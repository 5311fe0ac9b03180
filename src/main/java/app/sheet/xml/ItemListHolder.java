/*
 * Handles a markup element with an optional count attribute and collects children reported under
 * prefix 0x1c with code 0x5cc into items as CaptionHandler instances. The cast in
 * reportAttachError throws ClassCastException if the handler reported for that code is of another
 * type.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ItemListHolder extends ElementBase
{
	/**
	 * Created on the first matching child, so it stays null when no such child appears.
	 */
	private List<CaptionHandler> items;

	public ItemListHolder(int prefix, ElementId elementId)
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
					case 0x5cc:
						;
						if (items == null)
						{
							items = new ArrayList<>();
						}
						items.add((CaptionHandler) childView);
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}
}

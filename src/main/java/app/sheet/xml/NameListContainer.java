/*
 * Handles a markup element with optional count and level attributes, each passed to
 * parseLongObject in that order. Children reported under prefix 0x1c with code 0x5d0 are gathered
 * into names as NamedElement instances, and other children fall through to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class NameListContainer extends ElementBase
{
	/**
	 * Stays null until the first 0x5d0 child arrives. Later children are appended, duplicates
	 * included.
	 */
	private List<NamedElement> names;

	public NameListContainer(int prefix, ElementId elementId)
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
		if ((s = attributes.getValue("level")) != null)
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
					case 0x5d0:
						;
						if (names == null)
						{
							names = new ArrayList<>();
						}
						// Throws ClassCastException if the handler reported for this code is not a
						// NamedElement.
						names.add((NamedElement) childView);
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}
}

/*
 * Handles a markup element with an optional count attribute and builds its ValueList children.
 * createChild makes a ValueList for prefix 0x1c and code 0x1f6, and reportAttachError appends that
 * child to valueLists. Each ValueList in turn gathers ValuePair children, which gives a two-level
 * structure, while other pairs go to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ValueListContainer extends ElementBase
{
	/**
	 * Stays null until the first ValueList is attached.
	 */
	private List<ValueList> valueLists;

	public ValueListContainer(int prefix, ElementId elementId)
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
					case 0x1f6:
						;
						if (valueLists == null)
						{
							valueLists = new ArrayList<>();
						}
						valueLists.add((ValueList) childView);
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}

	@Override
	public final ElementHandler createChild(int prefix, ElementId elementId)
	{
		switch (prefix)
		{
			case 0x1c:
				switch (elementId.getCode())
				{
					case 0x1f6:
						;
						return new ValueList(prefix, elementId);
				}
		}
		// A prefix other than 0x1c, or a code other than 0x1f6, gets the default child from
		// ElementBase.
		return super.createChild(prefix, elementId);
	}
}

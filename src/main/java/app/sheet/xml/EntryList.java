/*
 * Handles one markup element that may carry a count attribute and collects its ValueRef children.
 * createChild builds a ValueRef for prefix 0x1c and code 0x76f, and reportAttachError later
 * appends that same child to entries. Any other prefix and code pair goes to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class EntryList extends ElementBase
{
	/**
	 * Null until the first ValueRef is attached, and children keep the order in which they were
	 * reported.
	 */
	private List<ValueRef> entries;

	public EntryList(int prefix, ElementId elementId)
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
					case 0x76f:
						;
						if (entries == null)
						{
							entries = new ArrayList<>();
						}
						entries.add((ValueRef) childView);
						return;
				}
		}
		// Also reached for prefix 0x1c with a code other than 0x76f, because the unmatched inner
		// switch falls out of the outer one.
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
					case 0x76f:
						;
						return new ValueRef(prefix, elementId);
				}
		}
		return super.createChild(prefix, elementId);
	}
}

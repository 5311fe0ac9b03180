/*
 * Handles a markup element with an optional count attribute whose children under prefix 0x1c and
 * code 0x42a are ProtectionEntry handlers. createChild builds them, and reportAttachError appends
 * each one to the public entries list. Other prefix and code pairs go to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ProtectionEntryList extends ElementBase
{
	/**
	 * Public and null until the first ProtectionEntry is attached, so readers must handle null as
	 * well as a list.
	 */
	public List<ProtectionEntry> entries;

	public ProtectionEntryList(int prefix, ElementId elementId)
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
					case 0x42a:
						;
						if (entries == null)
						{
							entries = new ArrayList<>();
						}
						entries.add((ProtectionEntry) childView);
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}

    /**
     * The children are built here, which keeps the casts in reportAttachError valid.
     */
    @Override
    public final ElementHandler createChild(int ns, ElementId id)
    {
        if (ns == 0x1C)
            switch (id.getCode())
            {
            // 1066 is 0x42a written in decimal, the code matched in reportAttachError, so the
            // entry built here is the one that is later appended.
            case 1066: return new ProtectionEntry(ns, id);
            }
        return super.createChild(ns, id);
    }
}

/*
 * Handles a markup element with an optional count attribute and gathers its Reference children.
 * createChild builds a Reference for prefix 0x1C and code 1490, reportAttachError appends it to
 * refs, and each Reference stores its own ref text. refs therefore ends up with one Reference per
 * child, in reporting order.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ReferenceList extends ElementBase
{
	/**
	 * Public and null until the first Reference is attached.
	 */
	public List<Reference> refs;

	public ReferenceList(int prefix, ElementId elementId)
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
					case 0x5d2:
						;
						if (refs == null)
						{
							refs = new ArrayList<>();
						}
						refs.add((Reference) childView);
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
            // 1490 equals 0x5d2, the code matched in reportAttachError.
            case 1490: return new Reference(ns, id);
            }
        return super.createChild(ns, id);
    }
}

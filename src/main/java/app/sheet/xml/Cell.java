package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import unnamed.BoolParser;

public final class Cell extends b
{
	public Cell(int depth, c id)
	{
		super(depth, id);
	}

    /**
     * Null until the first type 28 / id 630 child arrives, so readers must treat null as no
     * extensions.
     */
    private List<CellExtension> extensions;

    @Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valDeleted = aAttribute.getValue("deleted");
		if (valDeleted != null)
		{
			BoolParser.parseBoolean(valDeleted);
		}

		String valType = aAttribute.getValue("type");
		if (valType != null)
		{
			// Long.parseLong throws NumberFormatException on non-numeric or out-of-range text, and
			// super.a below is then skipped.
			Long.parseLong(valType);
		}

		String valXmlBased = aAttribute.getValue("xmlBased");
		if (valXmlBased != null)
		{
			BoolParser.parseBoolean(valXmlBased);
		}
		
		super.a(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void a(int aAttachType, c aAttachedId, d aAttached)
	{
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.b())
				{
					// Kept in attach order with duplicates. The cast throws ClassCastException if
					// the child is not a CellExtension.
					case 630 : 
						CellExtension attention = (CellExtension)aAttached;
                        if (extensions == null) { extensions = new ArrayList<CellExtension>(); }
                        extensions.add(attention);
						return;
					default : 
						break;
				}
				break;
			default :
				break;
		}
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

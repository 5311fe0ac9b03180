/*
 * Handles one element while SAX parsing. On start it checks the optional deleted, type and
 * xmlBased attributes in that order and then hands off to the base handler. On attach it keeps
 * children reported as type 28, id 630 in a list. The checks run before super.onStartElement, so
 * if any of them throws, the base handler does not run for this element.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

public final class Cell extends ElementBase
{
	public Cell(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * Stays null until the first id-630 child arrives. After that it holds those children in
     * attach order, duplicates included.
     */
    private List<CellExtension> extensions;

    @Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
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
			// the base handler below is then skipped.
			Long.parseLong(valType);
		}

		String valXmlBased = aAttribute.getValue("xmlBased");
		if (valXmlBased != null)
		{
			BoolParser.parseBoolean(valXmlBased);
		}
		
		super.onStartElement(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.getId())
				{
					case 630 : 
						// If a handler of another class arrives under id 630, this cast throws
						// ClassCastException.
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
		// Every other attach type or id, for example type 28 with id 631, reaches the base
		// implementation.
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

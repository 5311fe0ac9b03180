/*
 * Gathers CellFormat children reported as type 28, id 2422, into a private list that is created
 * when the first such child arrives. Before the base start handler runs, the optional count
 * attribute is passed to parseLongObject. An element with no count skips that step and goes
 * straight to the base handler.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class CellStyles extends ElementBase
{
	public CellStyles(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * Remains null, not an empty list, for an element that has no id-2422 children.
     */
    private List<CellFormat> entries;

    @Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valCount = aAttribute.getValue("count");
		if (valCount != null)
		{
			parseLongObject(valCount);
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
					// Appended in attach order with duplicates kept. Any other id or attach type
					// falls through to the base handler.
					case 2422 : 
						// Throws ClassCastException if the handler attached under id 2422 is not a
						// CellFormat.
						CellFormat entry = (CellFormat)aAttached;
                        if (entries == null) { entries = new ArrayList<CellFormat>(); }
                        entries.add(entry);
						return;
					default : 
						break;
				}
				break;
			default :
				break;
		}
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

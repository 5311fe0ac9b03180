/*
 * Groups the Cell children of a row: each one reported as type 28, id 629, is appended to a
 * private list. Each Cell in turn collects its own id-630 children. Start handling only fetches r
 * and then delegates.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class Row extends ElementBase
{
	public Row(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * Null until the first id-629 child arrives. After that there is one entry per attached cell,
     * in attach order.
     */
    private List<Cell> cells;

    @Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valR = aAttribute.getValue("r");


        // r is read as a raw string only, so nothing here throws before the base handler.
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
					case 629 : 
						// If a handler that is not a Cell arrives under id 629, this cast throws
						// ClassCastException.
						Cell value = (Cell)aAttached;
                        if (cells == null) { cells = new ArrayList<Cell>(); }
                        cells.add(value);
						return;
					default : 
						break;
				}
				break;
			default :
				break;
		}
		// Any other attach type or id goes to the base implementation.
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

/*
 * Gathers PivotSelection children reported as type 28, id 649, into a list that is created when
 * the first one arrives. Before the base start handler runs, an optional count attribute is handed
 * to parseLongObject.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class PivotSelections extends ElementBase
{
	public PivotSelections(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * Null for an element with no id-649 children. Otherwise it holds them in attach order,
     * repeats included.
     */
    private List<PivotSelection> selections;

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
					case 649 : 
						// If a handler that is not a PivotSelection arrives under id 649, this
						// cast throws ClassCastException.
						PivotSelection selection = (PivotSelection)aAttached;
                        if (selections == null) { selections = new ArrayList<PivotSelection>(); }
                        selections.add(selection);
						return;
					default : 
						break;
				}
				break;
			default :
				break;
		}
		// Every unmatched attach type or id goes to the base implementation.
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class PivotSelections extends b
{
	public PivotSelections(int depth, c id)
	{
		super(depth, id);
	}

    /**
     * Null until the first id 649 child arrives, then kept in attach order.
     */
    private List<PivotSelection> selections;

    @Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valCount = aAttribute.getValue("count");
		if (valCount != null)
		{
			// count is not compared with the number of selections collected.
			i(valCount);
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
					case 649 : 
						// Throws ClassCastException if an id 649 child is not a PivotSelection.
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
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class CellStyles extends b
{
	public CellStyles(int depth, c id)
	{
		super(depth, id);
	}

    /**
     * Null until the first id 2422 child arrives. RuleGroup uses the same id and element class.
     */
    private List<CellFormat> entries;

    @Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valCount = aAttribute.getValue("count");
		if (valCount != null)
		{
			// count is not checked against the number of entries collected.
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
					// Appended in attach order with duplicates kept. Any other id or attach type
					// falls through to super.a.
					case 2422 : 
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
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

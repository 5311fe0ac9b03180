package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class CellStyleList extends b
{
	public CellStyleList(int depth, c id)
	{
		super(depth, id);
	}

    /**
     * Null when no id 632 child was attached, so readers must handle null as an empty list.
     */
    private List<CellStyle> styles;

    @Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valCount = aAttribute.getValue("count");
		if (valCount != null)
		{
			// count is never compared with the size of styles.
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
					// Attach order is kept and duplicates are not filtered. A child that is not a
					// CellStyle throws ClassCastException here.
					case 632 : 
						CellStyle style = (CellStyle)aAttached;
                        if (styles == null) { styles = new ArrayList<CellStyle>(); }
                        styles.add(style);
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

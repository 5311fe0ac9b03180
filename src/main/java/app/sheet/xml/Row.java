package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class Row extends b
{
	public Row(int depth, c id)
	{
		super(depth, id);
	}

    /**
     * Stays null for a row with no type 28 / id 629 children, rather than becoming an empty list.
     */
    private List<Cell> cells;

    @Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valR = aAttribute.getValue("r");


        // r is read as a raw string only, so nothing here throws before super.a.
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
					// Cells keep attach order. A child of another class under this id throws
					// ClassCastException.
					case 629 : 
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
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

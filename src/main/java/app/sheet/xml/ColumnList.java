package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class ColumnList extends b
{
	public ColumnList(int depth, c id)
	{
		super(depth, id);
	}

    /**
     * Null until the first id 1057 child arrives.
     */
    private List<PositionX> columns;

    @Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valCount = aAttribute.getValue("count");
		if (valCount != null)
		{
			// count is not compared with the number of columns collected.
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
					case 1057 : 
						// Columns keep attach order. Throws ClassCastException if an id 1057 child
						// is not a PositionX.
						PositionX column = (PositionX)aAttached;
                        if (columns == null) { columns = new ArrayList<PositionX>(); }
                        columns.add(column);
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

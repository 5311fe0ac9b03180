/*
 * Collects PositionX children attached as type 28, id 1057, in attach order. Before the base start
 * handler runs, an optional count attribute is passed to parseLongObject.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ColumnList extends ElementBase
{
	public ColumnList(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * Created lazily when the first id-1057 child arrives, so it is null for a list element with
     * no such child.
     */
    private List<PositionX> columns;

    @Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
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
					case 1057 : 
						// Throws ClassCastException if the handler under id 1057 is not a
						// PositionX.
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
		// Anything not matched above, including type 28 with a different id, goes to the base
		// implementation.
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

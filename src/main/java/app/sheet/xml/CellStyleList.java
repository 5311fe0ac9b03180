/*
 * Collects CellStyle children attached as type 28, id 632, into a private list. On start, the
 * optional count attribute goes to parseLongObject before the base handler runs, and an element
 * without count skips that step.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class CellStyleList extends ElementBase
{
	public CellStyleList(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * Null until the first id-632 child attaches. After that, each such child is appended in the
     * order attached, and repeats are kept.
     */
    private List<CellStyle> styles;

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
					case 632 : 
						// If a handler of any class other than CellStyle arrives under id 632,
						// this cast throws ClassCastException.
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
		// Other attach types and ids go to the base implementation.
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

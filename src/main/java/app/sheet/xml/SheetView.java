package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

import unnamed.BoolParser;

public final class SheetView extends b
{
	public SheetView(int depth, c id)
	{
		super(depth, id);
	}

	/**
	 * Boolean, not boolean, so null means tabSelected was absent, which is distinct from false.
	 */
	public Boolean tabSelected;

    @Override
	public final void a(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
		String valTabSelected = aAttribute.getValue("tabSelected");
		if (valTabSelected != null)
		{
			tabSelected = BoolParser.parseBoolean(valTabSelected);
		}

		String valWorkbookViewId = aAttribute.getValue("workbookViewId");
		if (valWorkbookViewId != null)
		{
			// Non-numeric text throws NumberFormatException after tabSelected has already been
			// set, and the zoom attributes and super.a are skipped.
			Long.parseLong(valWorkbookViewId);
		}

		@SuppressWarnings("unused")
        String valZoomScale = aAttribute.getValue("zoomScale");
		if (valZoomScale != null)
		{
			i(valZoomScale);
		}

		@SuppressWarnings("unused")
        String valZoomToFit = aAttribute.getValue("zoomToFit");
		if (valZoomToFit != null)
		{
			BoolParser.parseBoolean(valZoomToFit);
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
					// Id 1036 children stop here; other children go to super.a.
					case 1036 : 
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

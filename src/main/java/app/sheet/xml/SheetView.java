package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

public final class SheetView extends ElementBase
{
	public SheetView(int depth, ElementId id)
	{
		super(depth, id);
	}

	/**
	 * Boolean, not boolean, so null means tabSelected was absent, which is distinct from false.
	 */
	public Boolean tabSelected;

    @Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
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
			// set, and the zoom attributes and the base handler are skipped.
			Long.parseLong(valWorkbookViewId);
		}

		@SuppressWarnings("unused")
        String valZoomScale = aAttribute.getValue("zoomScale");
		if (valZoomScale != null)
		{
			parseLongObject(valZoomScale);
		}

		@SuppressWarnings("unused")
        String valZoomToFit = aAttribute.getValue("zoomToFit");
		if (valZoomToFit != null)
		{
			BoolParser.parseBoolean(valZoomToFit);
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
					// Id 1036 children stop here; other children go to the base handler.
					case 1036 : 
						return;
					default : 
						break;
				}
				break;
			default :
				break;
		}
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

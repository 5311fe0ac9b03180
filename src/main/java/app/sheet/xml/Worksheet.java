/*
 * Sits above SheetViews in the handlers shown here. It keeps the drawing, headerFooter,
 * sheetViews, legacyDrawing, pageMargins and pageSetup children in public fields. It has no
 * start-element override, so attributes are left entirely to the base handler.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Stores selected children by id. Several ids are accepted and discarded, and unknown ids or
 * attach types go to the base handler.
 */
public final class Worksheet extends ElementBase
{
	public Worksheet(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * Each field stays null unless its child arrives, and a second child with the same id
     * overwrites the first.
     */
    public RelationIdHandler drawing;
	public HeaderFooterSettings headerFooter;
	public SheetViews sheetViews;
	public RelationshipRefHandler legacyDrawing;

	public PageMargins pageMargins;
	public PageSetupElement pageSetup;


	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		switch (aAttachType)
		{
			case 28 : 
				// Six ids are stored and eight are absorbed without storing. For example, id 1659
				// sets pageMargins, while id 960 returns at once.
				switch(aAttachedId.getId())
				{
					case 1227 : 
						// Like every store below, this cast throws ClassCastException if the
						// handler's class does not match the field.
						headerFooter = (HeaderFooterSettings)aAttached;
						return;
					case 791 : 
						return;
					case 1985 : 
						sheetViews = (SheetViews)aAttached;
						return;
					case 1369 : 
						legacyDrawing = (RelationshipRefHandler)aAttached;
						return;
					case 960 : 
						return;
					case 1036 : 
						return;
					case 1659 : 
						pageMargins = (PageMargins)aAttached;
						return;
					case 1661 : 
						pageSetup = (PageSetupElement)aAttached;
						return;
					case 1370 : 
						return;
					case 1697 : 
						return;
					case 1982 : 
						return;
					case 955 : 
						drawing = (RelationIdHandler)aAttached;
						return;
					case 1983 : 
						return;
					case 2383 : 
						return;
					default : 
						break;
				}
				break;
			default :
				break;
		}
		// Only attach types other than 28, or ids missing from the switch, arrive here.
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

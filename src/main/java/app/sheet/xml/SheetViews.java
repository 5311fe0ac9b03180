/*
 * Collects SheetView children attached as type 28, id 1984, into the public views list, which is
 * created on the first such child, and absorbs id 1036. There is no start handler of its own.
 * Worksheet stores this handler in its sheetViews field under id 1985.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class SheetViews extends ElementBase
{
	public SheetViews(int depth, ElementId id)
	{
		super(depth, id);
	}

	public List<SheetView> views;

    @Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.getId())
				{
					case 1984 : 
						// Throws ClassCastException if the handler under id 1984 is not a
						// SheetView.
						SheetView view = (SheetView)aAttached;
                        if (views == null) { views = new ArrayList<SheetView>(); }
                        views.add(view);
						return;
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

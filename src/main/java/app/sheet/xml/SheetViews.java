package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class SheetViews extends b
{
	public SheetViews(int depth, c id)
	{
		super(depth, id);
	}

	/**
	 * Null when no id 1984 child was attached; otherwise holds views in attach order with
	 * duplicates kept. Public, so callers can replace it.
	 */
	public List<SheetView> views;

    @Override
	public final void a(int aAttachType, c aAttachedId, d aAttached)
	{
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.b())
				{
					case 1984 : 
						SheetView view = (SheetView)aAttached;
                        if (views == null) { views = new ArrayList<SheetView>(); }
                        views.add(view);
						return;
					// Consumed without being stored.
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

/*
 * Holds the SheetEntryElement children reported with ns 28 and id 746, appended in report order to
 * a list created on first use; other reports fall through to the base handler.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class SheetEntryList extends ElementBase {
	
	public SheetEntryList(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 SheetEntryElement */
	private List<SheetEntryElement> sheets;
	
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			case 746: {
				// A handler of another type for id 746 throws ClassCastException.
				final SheetEntryElement sub = (SheetEntryElement)hnd;
				if(sheets == null)
					sheets = new ArrayList<>();
				sheets.add(sub);
				} return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}

/*
 * createChild makes a new SheetViewElement for ns 28 and id 790, and reportAttachError casts a
 * report with that same ns and id to SheetViewElement and appends it to a list made on first use.
 * Other ids and namespaces go to the base handler in both methods.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class SheetViewList extends ElementBase {
	
	public SheetViewList(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 SheetViewElement */
	private List<SheetViewElement> sheetViews;
	
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			case 790: {
				// A handler made by createChild below passes this cast.
				final SheetViewElement sub = (SheetViewElement)hnd;
				if(sheetViews == null)
					sheetViews = new ArrayList<>();
				sheetViews.add(sub);
				} return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
	
	@Override
	public final ElementHandler createChild(int ns, ElementId elemId) {
		if(ns == 28) {
			switch(elemId.getId()) {
			case 790:
				return new SheetViewElement(ns, elemId);
			}
		}
		return super.createChild(ns, elemId);
	}
}

/*
 * Collects each CustomSheetViewElement child reported with ns 28 and id 790 into a list made on
 * first use; other reports go to the base handler.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class CustomSheetViewList extends ElementBase {
	
	public CustomSheetViewList(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 CustomSheetViewElement */
	private List<CustomSheetViewElement> customSheetViews;
	
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			case 790: {
				// The reported handler must be a CustomSheetViewElement, otherwise this cast
				// throws ClassCastException.
				final CustomSheetViewElement sub = (CustomSheetViewElement)hnd;
				if(customSheetViews == null)
					customSheetViews = new ArrayList<>();
				customSheetViews.add(sub);
				} return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}

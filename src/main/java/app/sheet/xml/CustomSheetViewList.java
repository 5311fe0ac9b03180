package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Collects children with id 790 as CustomSheetViewElement. The list is created on the first one,
 * and a handler of another type throws ClassCastException.
 */
public final class CustomSheetViewList extends b {
	
	public CustomSheetViewList(int ns, c elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 CustomSheetViewElement */
	private List<CustomSheetViewElement> customSheetViews;
	
	@Override
	public final void a(int ns, c elemId, d hnd) {
		if(ns == 28) {
			switch(elemId.b()) {
			case 790: {
				final CustomSheetViewElement sub = (CustomSheetViewElement)hnd;
				if(customSheetViews == null)
					customSheetViews = new ArrayList<>();
				customSheetViews.add(sub);
				} return;
			}
		}
		super.a(ns, elemId, hnd);
	}
}

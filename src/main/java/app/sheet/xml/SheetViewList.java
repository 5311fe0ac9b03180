package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Creates and collects SheetViewElement children with id 790, in document order.
 */
public final class SheetViewList extends b {
	
	public SheetViewList(int ns, c elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 SheetViewElement */
	private List<SheetViewElement> sheetViews;
	
	@Override
	public final void a(int ns, c elemId, d hnd) {
		if(ns == 28) {
			switch(elemId.b()) {
			case 790: {
				// The cast matches the type the factory below creates for id 790.
				final SheetViewElement sub = (SheetViewElement)hnd;
				if(sheetViews == null)
					sheetViews = new ArrayList<>();
				sheetViews.add(sub);
				} return;
			}
		}
		super.a(ns, elemId, hnd);
	}
	
	@Override
	public final d a(int ns, c elemId) {
		if(ns == 28) {
			switch(elemId.b()) {
			case 790:
				return new SheetViewElement(ns, elemId);
			}
		}
		return super.a(ns, elemId);
	}
}

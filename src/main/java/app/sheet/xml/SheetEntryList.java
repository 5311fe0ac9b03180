package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Gathers SheetEntryElement children with id 746, creating the list lazily on the first one.
 */
public final class SheetEntryList extends b {
	
	public SheetEntryList(int ns, c elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 SheetEntryElement */
	private List<SheetEntryElement> sheets;
	
	@Override
	public final void a(int ns, c elemId, d hnd) {
		if(ns == 28) {
			switch(elemId.b()) {
			case 746: {
				// A handler of any other type arriving with id 746 throws ClassCastException.
				final SheetEntryElement sub = (SheetEntryElement)hnd;
				if(sheets == null)
					sheets = new ArrayList<>();
				sheets.add(sub);
				} return;
			}
		}
		super.a(ns, elemId, hnd);
	}
}

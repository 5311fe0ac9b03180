package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Collects BookViewElement children with id 792 in document order. The list is null until the
 * first one arrives.
 */
public final class BookViewList extends b {
	
	public BookViewList(int ns, c elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 BookViewElement */
	private List<BookViewElement> bookViews;
	
	@Override
	public final void a(int ns, c elemId, d hnd) {
		if(ns == 28) {
			switch(elemId.b()) {
			case 792: {
				final BookViewElement sub = (BookViewElement)hnd;
				if(bookViews == null)
					bookViews = new ArrayList<>();
				bookViews.add(sub);
				} return;
			}
		}
		super.a(ns, elemId, hnd);
	}
}

/*
 * Keeps each BookViewElement child reported with ns 28 and id 792 in a list, in report order;
 * every other child report goes to the base handler.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class BookViewList extends ElementBase {
	
	public BookViewList(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 BookViewElement */
	private List<BookViewElement> bookViews;
	
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			case 792: {
				final BookViewElement sub = (BookViewElement)hnd;
				// The list is made on the first matching child, so it stays null when none
				// arrives; a reported handler that is not a BookViewElement makes the cast above
				// throw ClassCastException.
				if(bookViews == null)
					bookViews = new ArrayList<>();
				bookViews.add(sub);
				} return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}

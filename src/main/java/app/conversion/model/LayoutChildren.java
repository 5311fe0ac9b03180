/*
 * Collects attached child handlers: a report with clue 4 and tag id 368 is appended to items, and
 * every other report goes to ElementBase.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LayoutChildren extends ElementBase {

	public List<IndexedValue> items;

	public LayoutChildren(int depth, ElementId elementId) {
		super(depth, elementId);
	}

	@Override
	public final void reportAttachError(int clue, ElementId tag, ElementHandler item) {
		switch (clue) {
		case 4:
			switch (tag.getId()) {
			case 368: {
				final IndexedValue items = (IndexedValue) item;
				// items stays null until the first such child, then keeps children in arrival
				// order; an item that is not an IndexedValue makes the cast throw
				// ClassCastException.
				if (this.items == null)
					this.items= new ArrayList<IndexedValue>(1);
				this.items.add(items);
			}
				return;
			}
		}
		super.reportAttachError(clue, tag, item);
	}

}

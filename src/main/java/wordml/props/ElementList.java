/*
 * Collects TableCaption children reported for tag 35 with child code 438, and hands every other
 * tag and code to the base class.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ElementList
		extends ElementBase {

	/**
	 * Stays null until the first matching child arrives, then holds children in arrival order;
	 * duplicates are kept.
	 */
	private List<TableCaption> items;

	public ElementList(final int tag, final ElementId id) {
		super(tag, id);
	}

	@Override
	public final void reportAttachError(final int tag, final ElementId id,
			final ElementHandler handler) {
		// children with id 438 under tag 35 are collected; everything else goes to the base class
		if (tag == 35) {
			switch (id.getCode()) {
			case 438: {
				// A handler of another type throws ClassCastException here, before the list is
				// touched.
				final TableCaption child = (TableCaption) handler;
				if (items == null) {
					items = new ArrayList<>();
				}
				items.add(child);
				return;
			}
			default:
				break;
			}
		}
		super.reportAttachError(tag, id, handler);
	}
}

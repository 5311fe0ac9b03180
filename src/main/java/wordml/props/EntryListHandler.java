/*
 * Collects namespace 35 code 428 children, as NamedValueElement, into a list that is created on
 * the first one. Code 1724 children are built here as StringValueElement and then accepted without
 * being stored, and every other child goes to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EntryListHandler extends ElementBase {
	/**
	 * Stays null until the first 428 child attaches, and keeps children in attach order.
	 */
	private java.util.List<NamedValueElement> entries;

	public EntryListHandler(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler contentHandle) {
		if (ns == 35) {
			switch (id.getCode()) {
				case 428: {
					// This class's createChild leaves 428 to ElementBase, so the cast depends on
					// that handler being a NamedValueElement.
					NamedValueElement entry = ((NamedValueElement) contentHandle);
					if (entries == null) {
						entries = new java.util.ArrayList<>();
					}
					entries.add(entry);
					return;
				}
				// A 1724 child is built as StringValueElement in createChild and then dropped here,
				// without reaching super.
				case 1724: {
					return;
				}
			}
		}
		super.reportAttachError(ns, id, contentHandle);
	}

	@Override
	public final ElementHandler createChild(int ns, ElementId id) {
		if (ns == 35) {
			switch (id.getCode()) {
				case 1724: {
					StringValueElement value = new StringValueElement(ns, id);
					return value;
				}
			}
		}
		return super.createChild(ns, id);
	}
}

/*
 * Gathers namespace 35 code 714 children, cast to ListEntryHandler, into a list that is created on
 * the first one and kept in attach order. Every other child is passed to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ScanHandlerListHandler extends ElementBase {
	/**
	 * Stays null when no 714 child has attached.
	 */
	private java.util.List<ListEntryHandler> scanHandlers;

	public ScanHandlerListHandler(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler contentHandle) {
		if (ns == 35) {
			switch (id.getCode()) {
				case 714: {
					ListEntryHandler entry = ((ListEntryHandler) contentHandle);
					if (scanHandlers == null) {
						scanHandlers = new java.util.ArrayList<>();
					}
					scanHandlers.add(entry);
					return;
				}
			}
		}
		super.reportAttachError(ns, id, contentHandle);
	}
}

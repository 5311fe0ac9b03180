/*
 * Reads no attributes of its own. Children reported with error type 28 and id 1708 are kept in a
 * list of CacheSourceParser handlers, and any other report goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PivotFieldSetList extends ElementBase {
	public PivotFieldSetList(int context, ElementId myId) {
		super(context, myId);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		boolean skipDefault = false;
		if (errType != 28) {} else {
			switch (childId.getId()) {
			case 1708:
				final CacheSourceParser childTyped = (CacheSourceParser)child;
				if (m_fieldSets == null)
					m_fieldSets = new ArrayList<CacheSourceParser>();
				m_fieldSets.add(childTyped);
				return;
			}
		}

		if (!skipDefault)
			super.reportAttachError(errType, childId, child);
	}

	/**
	 * Created on first use, so it stays null if no id 1708 child is attached.
	 */
	private List<CacheSourceParser> m_fieldSets;
}

/*
 * Gathers child elements without reading any attributes. reportAttachError puts children with any
 * of twelve ids in namespace 28 into a single list in the order they attach, and passes everything
 * else to the base handler.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RevisionLogContainer extends ElementBase {
	private List<ElementBase> children;
	/**
	 * Creates the list lazily, so it is null until the first matching child arrives.
	 */
	private void addChild(ElementBase chld) {
		if (children==null) { children = new ArrayList<ElementBase>(); }
		children.add(chld);
	}

	public RevisionLogContainer(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.getId()) {
					// RangeMoveRecord and RowColRevision also accept ids 1816 and 1853. Each
					// listed id takes the same path into addChild.
					case 1809 : addChild((ElementBase)chld); return;
					case 1816 : addChild((ElementBase)chld); return;
					case 1817 : addChild((ElementBase)chld); return;
					case 1818 : addChild((ElementBase)chld); return;
					case 1819 : addChild((ElementBase)chld); return;
					case 1820 : addChild((ElementBase)chld); return;
					case 1853 : addChild((ElementBase)chld); return;
					case 1866 : addChild((ElementBase)chld); return;
					case 1867 : addChild((ElementBase)chld); return;
					case 1885 : addChild((ElementBase)chld); return;
					case 1886 : addChild((ElementBase)chld); return;
					case 1890 : addChild((ElementBase)chld); return;
				}
		}
		super.reportAttachError(ns, id, chld);
	}
}

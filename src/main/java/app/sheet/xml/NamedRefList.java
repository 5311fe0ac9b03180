/*
 * Appends each NamedRefElement child reported with ns 28 and id 788 to a list created on first
 * use, in report order; every other report is passed to the base handler.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class NamedRefList extends ElementBase {
	
	public NamedRefList(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 NamedRefElement */
	private List<NamedRefElement> namedRefs;
	
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			case 788: {
				final NamedRefElement sub = (NamedRefElement)hnd;
				// With no matching child the field remains null.
				if(namedRefs == null)
					namedRefs = new ArrayList<>();
				namedRefs.add(sub);
				} return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}

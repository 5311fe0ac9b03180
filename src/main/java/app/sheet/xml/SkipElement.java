/*
 * Reads no attributes of its own and silently drops attached children with five listed ids in
 * namespace 28. Any other child goes to the base handler.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class SkipElement extends ElementBase {
	public SkipElement(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.getId()) {
					// Returning without calling super is what drops the child.
					case 1017: return;
					case 1036: return;
					case 1783: return;
					case 1959: return;
					case 1961: return;
				}
		}
		super.reportAttachError(ns, id, chld);
	}
}

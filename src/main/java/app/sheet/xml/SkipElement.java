package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Swallows five child ids in namespace 28 so they never reach the base class, and all others pass
 * through.
 */
public final class SkipElement extends b {
	public SkipElement(int ns, c id) {
		super(ns, id);
	}

	@Override
	public final void a(int ns, c id, d chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.b()) {
					case 1017: return;
					case 1036: return;
					case 1783: return;
					case 1959: return;
					case 1961: return;
				}
		}
		super.a(ns, id, chld);
	}
}

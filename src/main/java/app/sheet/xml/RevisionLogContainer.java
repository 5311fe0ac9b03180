package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Has no attributes of its own and collects twelve child ids from namespace 28 into one list,
 * keeping document order across all kinds.
 */
public final class RevisionLogContainer extends b {
	private List<b> children;
	/**
	 * The list stays null until the first accepted child arrives.
	 */
	private void addChild(b chld) {
		if (children==null) { children = new ArrayList<b>(); }
		children.add(chld);
	}

	public RevisionLogContainer(int ns, c id) {
		super(ns, id);
	}

	@Override
	public final void a(int ns, c id, d chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.b()) {
					case 1809 : addChild((b)chld); return;
					case 1816 : addChild((b)chld); return;
					case 1817 : addChild((b)chld); return;
					case 1818 : addChild((b)chld); return;
					case 1819 : addChild((b)chld); return;
					case 1820 : addChild((b)chld); return;
					case 1853 : addChild((b)chld); return;
					case 1866 : addChild((b)chld); return;
					case 1867 : addChild((b)chld); return;
					case 1885 : addChild((b)chld); return;
					case 1886 : addChild((b)chld); return;
					case 1890 : addChild((b)chld); return;
				}
		}
		super.a(ns, id, chld);
	}
}

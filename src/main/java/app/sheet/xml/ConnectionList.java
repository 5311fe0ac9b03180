package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Collects ConnectionElement children with id 732 in document order, and duplicates are kept.
 */
public final class ConnectionList extends b {
	
	public ConnectionList(int ns, c elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 ConnectionElement */
	private List<ConnectionElement> connections;
	
	@Override
	public final void a(int ns, c elemId, d hnd) {
		if(ns == 28) {
			switch(elemId.b()) {
			case 732: {
				final ConnectionElement sub = (ConnectionElement)hnd;
				// The list stays null until the first such child, so an element with no children
				// leaves it null.
				if(connections == null)
					connections = new ArrayList<>();
				connections.add(sub);
				} return;
			}
		}
		super.a(ns, elemId, hnd);
	}
}

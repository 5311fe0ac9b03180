/*
 * Gathers connection handlers: each child reported with ns 28 and id 732 is cast to
 * ConnectionElement and appended to a list made on first use, and all other reports fall through
 * to the base handler.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ConnectionList extends ElementBase {
	
	public ConnectionList(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 ConnectionElement */
	private List<ConnectionElement> connections;
	
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			case 732: {
				// A handler of any other type throws ClassCastException here.
				final ConnectionElement sub = (ConnectionElement)hnd;
				if(connections == null)
					connections = new ArrayList<>();
				connections.add(sub);
				} return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}

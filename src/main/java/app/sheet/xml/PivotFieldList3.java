/*
 * Handles one markup element. Its c attribute is parsed before the base handler runs, and
 * PivotItemRef children attached with id 2274 in namespace 28 are kept in a list in arrival order.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PivotFieldList3 extends ElementBase {
	private List<PivotItemRef> fields;

	public PivotFieldList3(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("c");
		if (a != null) { parseLongObject(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.getId()) {
					case 2274:
						// A handler of another type attached under id 2274 makes this cast throw
						// ClassCastException.
						PivotItemRef field = (PivotItemRef)chld;
						if (fields==null) { fields = new ArrayList<PivotItemRef>(); }
						fields.add(field);
						return;
				}
		}
		// Unmatched ids and namespaces go to the base handler.
		super.reportAttachError(ns, id, chld);
	}
}

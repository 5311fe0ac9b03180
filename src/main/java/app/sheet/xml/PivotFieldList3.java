package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects PivotItemRef children with id 2274 in document order, and the c attribute does not
 * bound the list.
 */
public final class PivotFieldList3 extends b {
	/**
	 * Null until the first field arrives.
	 */
	private List<PivotItemRef> fields;

	public PivotFieldList3(int ns, c id) {
		super(ns, id);
	}

	@Override
	public final void a(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("c");
		if (a != null) { i(a); }

		super.a(uri, name, tag, atts);
	}

	@Override
	public final void a(int ns, c id, d chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.b()) {
					case 2274:
						// This is an unchecked cast, so a child of another type throws
						// ClassCastException.
						PivotItemRef field = (PivotItemRef)chld;
						if (fields==null) { fields = new ArrayList<PivotItemRef>(); }
						fields.add(field);
						return;
				}
		}
		super.a(ns, id, chld);
	}
}

package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Has no state of its own, and children go to the base class.
 */
public final class PivotItemRef extends b {
	public PivotItemRef(int ns, c id) {
		super(ns, id);
	}

	@Override
	public final void a(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("fld");
		if (a != null) { i(a); }
		a = atts.getValue("hier");
		if (a != null) { i(a); }
		a = atts.getValue("item");
		// A non-numeric item throws NumberFormatException and skips super.a.
		if (a != null) { Long.parseLong(a); }

		super.a(uri, name, tag, atts);
	}

	@Override
	public final void a(int ns, c id, d chld) {
		super.a(ns, id, chld);
	}
}

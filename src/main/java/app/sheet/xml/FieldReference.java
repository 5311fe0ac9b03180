package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Has no state of its own, and children go straight to the base class.
 */
public final class FieldReference extends b {
	public FieldReference(int ns, c id) {
		super(ns, id);
	}

	@Override
	public final void a(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("fieldId");
		// A non-numeric fieldId or sheetId throws NumberFormatException, so super.a is skipped.
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("ref");
		a = atts.getValue("sheetId");
		if (a != null) { Long.parseLong(a); }

		super.a(uri, name, tag, atts);
	}

	@Override
	public final void a(int ns, c id, d chld) {
		super.a(ns, id, chld);
	}
}

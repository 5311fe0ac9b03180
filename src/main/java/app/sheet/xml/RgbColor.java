package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RgbColor extends b {
	/**
	 * Stays null when the rgb attribute is absent.
	 */
	public byte[] rgb; // Attribute

	public RgbColor(int ns, c id) {
		super(ns, id);
	}

	@Override
	public final void a(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("rgb");
		// The value is set before super.a runs.
		if (a != null) { this.rgb = f(a); }

		super.a(uri, name, tag, atts);
	}

	@Override
	public final void a(int ns, c id, d chld) {
		super.a(ns, id, chld);
	}
}

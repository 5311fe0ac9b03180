/*
 * Handles one markup element whose rgb attribute is converted to bytes with parseHexBinary and
 * kept in the public rgb field. All children are left to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RgbColor extends ElementBase {
	/**
	 * Stays null when the element has no rgb attribute.
	 */
	public byte[] rgb; // Attribute

	public RgbColor(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("rgb");
		// The value is set before the base handler runs.
		if (a != null) { this.rgb = parseHexBinary(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		super.reportAttachError(ns, id, chld);
	}
}

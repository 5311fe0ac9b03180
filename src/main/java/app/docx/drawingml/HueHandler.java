/*
 * Looks up the hue, lum and sat attributes on start and then defers to ElementBase. Every attached
 * child is passed straight to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class HueHandler extends ElementBase {
	public HueHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("hue");
		// hue goes through the inherited parseIntegerObject, and only when the attribute is
		// present.
		if (v != null) parseIntegerObject(v);
		v = attributes.getValue("lum");
		v = attributes.getValue("sat");
		super.onStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		// With no other cases, a child at any depth and with any tag reaches the base class.
		default:
			super.reportAttachError(lvl, tag, attachee);
			return;
		}
	}
	
}

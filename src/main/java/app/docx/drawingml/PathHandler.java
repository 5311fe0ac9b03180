/*
 * Looks up the d and sp attributes on start and then defers to ElementBase. Attached children are
 * not matched here.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PathHandler extends ElementBase {
	public PathHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("d");
		v = attributes.getValue("sp");
		super.onStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		// The only case is default, so a child at any depth or tag goes to the base class
		// unchanged.
		default:
			super.reportAttachError(lvl, tag, attachee);
			return;
		}
	}
	
}

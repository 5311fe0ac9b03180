/*
 * Reads six boolean lock attributes, including noDrilldown, from the start tag before ElementBase
 * handles the start. At attach time it accepts depth-0 tag 1036 without keeping it and hands every
 * other child to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class LocksHandler extends ElementBase {
	public LocksHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String v;
		// Each lookup returns null when the attribute is missing, and the check keeps that null
		// away from BoolParser.
		v = attributes.getValue("noChangeAspect");
		if (v != null) BoolParser.parseBoolean(v);
		v = attributes.getValue("noDrilldown");
		if (v != null) BoolParser.parseBoolean(v);
		v = attributes.getValue("noGrp");
		if (v != null) BoolParser.parseBoolean(v);
		v = attributes.getValue("noMove");
		if (v != null) BoolParser.parseBoolean(v);
		v = attributes.getValue("noResize");
		if (v != null) BoolParser.parseBoolean(v);
		v = attributes.getValue("noSelect");
		if (v != null) BoolParser.parseBoolean(v);
		// The base start runs after the attributes are read.
		super.onStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			// Tag 1036 is swallowed here; without this case it would fall through to
			// super.reportAttachError.
			case 1036:
				{
					break;
				}
			default:
				super.reportAttachError(lvl, tag, attachee);
				return;
			}
			break;
		default:
			super.reportAttachError(lvl, tag, attachee);
			return;
		}
	}
	
}

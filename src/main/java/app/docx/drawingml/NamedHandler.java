/*
 * Looks up its name attribute on start. At depth 0 it accepts six child tags without keeping any,
 * and other children go to ElementBase. The six tags (1766, 1937, 1259, 1935, 2167, 2084) are the
 * same ones PositionHandler matches, where five of them are stored. ShapeListHandler collects
 * these handlers from tag 776.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NamedHandler extends ElementBase {
	public NamedHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("name");
		super.onStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			// A listed tag stops here; deleting its case would send that child to the base class
			// instead.
			case 1766:
				{
					break;
				}
			case 1937:
				{
					break;
				}
			case 1259:
				{
					break;
				}
			case 1935:
				{
					break;
				}
			case 2167:
				{
					break;
				}
			case 2084:
				{
					break;
				}
			// This default path covers tags not listed above as well as any depth other than 0.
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

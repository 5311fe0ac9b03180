/*
 * Reads flipH, flipV and rot from the start tag into boxed fields and stores four depth-0 children
 * (640, 642, 1616, 1035) in public fields. BlipHandler creates this handler for tag 2423 and keeps
 * it in its transform field. Other children go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class TransformHandler extends ElementBase {
	public TransformHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	public Offset offsetRef;
	public Extent extents;
	public Extent offset;
	/**
	 * Boxed types let null mean the attribute was absent, which keeps that case apart from false
	 * or 0.
	 */
	public Boolean flipHorizontal;
	public Offset extentsRef;
	public Boolean flipVertical;
	public Integer rotation;
	
	@Override
	public final void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("flipH");
		// A missing attribute leaves the field untouched, which for a new handler means null.
		if (v != null) this.flipHorizontal = BoolParser.parseBoolean(v);
		v = attributes.getValue("flipV");
		if (v != null) this.flipVertical = BoolParser.parseBoolean(v);
		v = attributes.getValue("rot");
		// parseIntegerObject is inherited from ElementBase, and its result is stored as returned.
		if (v != null) this.rotation = parseIntegerObject(v);
		super.onStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			// Tags 640 and 1035 both give an Extent, and tags 642 and 1616 both give an Offset.
			// Only this case-to-field mapping separates each pair, so a swapped case would fill
			// the wrong field without any cast failing.
			case 640:
				{
					offset = (Extent)attachee;
				}
				break;
			case 642:
				{
					offsetRef = (Offset)attachee;
				}
				break;
			case 1616:
				{
					extentsRef = (Offset)attachee;
				}
				break;
			case 1035:
				{
					extents = (Extent)attachee;
				}
				break;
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

/*
 * Keeps the pos attribute as raw text and stores five kinds of depth-0 child in public fields. A
 * sixth tag, 1259, is accepted without being stored. PositionListHandler gathers these handlers
 * from its tag 1205, so each entry there carries these fields.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PositionHandler extends ElementBase {
	public PositionHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	/**
	 * The attribute text as given, not parsed; null when the start tag has no pos.
	 */
	public String position;
	/**
	 * Each of these style fields is set only by its own tag below. It stays null if that child
	 * never attaches, and the last one wins if the tag repeats.
	 */
	public RgbColor fillStyle;
	public EffectContainer fontRef;
	public ColorList effectStyle;
	public SchemeColor lineStyle;
	public ColorChoiceHandler textStyle;
	
	@Override
	public final void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("pos");
		// The assignment happens only when the attribute is present, so a missing pos leaves the
		// field null.
		if (v != null) this.position = v;
		super.onStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			// Each cast throws ClassCastException if the handler built for that tag is not the
			// type of its field.
			case 1937:
				{
					fillStyle = (RgbColor)attachee;
				}
				break;
			case 1766:
				{
					fontRef = (EffectContainer)attachee;
				}
				break;
			case 2084:
				{
					effectStyle = (ColorList)attachee;
				}
				break;
			case 1935:
				{
					lineStyle = (SchemeColor)attachee;
				}
				break;
			case 2167:
				{
					textStyle = (ColorChoiceHandler)attachee;
				}
				break;
			case 1259:
				{
					// 1259 is accepted but kept nowhere, which stops it from reaching the base
					// class.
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

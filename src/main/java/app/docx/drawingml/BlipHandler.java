/*
 * Handles one element: on start it parses the bwMode attribute, and for depth-0 tag 2423 it builds
 * a TransformHandler itself. Child handlers come back through reportAttachError with their depth
 * and tag. Four tags are kept in public fields, seven are accepted and dropped, and anything else
 * goes on to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BlipHandler extends ElementBase {
	public BlipHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	/**
	 * Each of these four fields stays null until a child with its tag attaches. If a tag repeats,
	 * the later child overwrites the earlier one.
	 */
	public ShapeTransform colorSettings;
	public FillProperties solidFill;
	public SingleChildElement locks;
	public TransformHandler transform;
	
	@Override
	public final void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("bwMode");
		// The attribute is parsed only when present, so BlackWhiteMode.parse never receives null.
		if (v != null) BlackWhiteMode.parse(v);
		super.onStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		// Only depth-0 children are matched here. Deeper children, and depth-0 tags with no case,
		// take the default path to the base class.
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			// A case that only breaks accepts the child without keeping it, which stops it from
			// reaching super.reportAttachError.
			case 514:
				{
					break;
				}
			case 2053:
				{
					// The cast assumes the handler built for this tag is a FillProperties; any
					// other type throws ClassCastException.
					solidFill = (FillProperties)attachee;
				}
				break;
			case 2423:
				{
					transform = (TransformHandler)attachee;
				}
				break;
			case 981:
				{
					break;
				}
			case 1929:
				{
					break;
				}
			case 1201:
				{
					break;
				}
			case 1547:
				{
					break;
				}
			case 1673:
				{
					break;
				}
			case 1036:
				{
					break;
				}
			case 1172:
				{
					colorSettings = (ShapeTransform)attachee;
				}
				break;
			case 983:
				{
					locks = (SingleChildElement)attachee;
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
	
	@Override
	public final ElementHandler createChild(int lvl, ElementId tag) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			// This is the only tag this class builds itself, and the TransformHandler made here is
			// the one later stored in transform.
			case 2423:
				return new TransformHandler(lvl, tag);
			default:
				return super.createChild(lvl, tag);
			}
		default:
			return super.createChild(lvl, tag);
		}
	}
}

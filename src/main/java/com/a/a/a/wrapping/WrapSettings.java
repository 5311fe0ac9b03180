/*
 * Element handler that turns the anchorx, anchory, side and type attributes into enum values held
 * in public fields, then lets ElementBase process the element start. An absent attribute leaves
 * its field as it was, null on a new instance, and unknown text makes that parse throw before the
 * later attributes and the base call run.
 */
package com.a.a.a.wrapping;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapSettings extends ElementBase {

	public AnchorX anchorX;
	public AnchorY anchorY;
	public WrapSide side;
	/**
	 * Here type is a WrapType, unlike the BorderStyle type attribute checked by WrapDetails.
	 */
	public WrapType type;

	public WrapSettings(int p_depth, ElementId p_elementId) {
		super(p_depth, p_elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String anchorX = attributes.getValue("anchorx");
		if (anchorX != null) {
			this.anchorX = AnchorX.parse(anchorX);
		}

		String anchorY = attributes.getValue("anchory");
		if (anchorY != null) {
			this.anchorY = AnchorY.parse(anchorY);
		}

		String side = attributes.getValue("side");
		if (side != null) {
			this.side = WrapSide.parse(side);
		}

		String type = attributes.getValue("type");
		if (type != null) {
			this.type = WrapType.parse(type);
		}
		
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int p_newElementDepth, ElementId p_newElementId,
			ElementHandler p_newElement) {
		super.reportAttachError(p_newElementDepth, p_newElementId, p_newElement);
	}

}

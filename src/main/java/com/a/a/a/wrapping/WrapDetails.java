/*
 * Element handler that checks the shadow, type and width attributes of an element start before
 * handing it to ElementBase. shadow must be one of the BooleanValue spellings and type one of the
 * BorderStyle names, or parse throws IllegalArgumentException and the base start handler is never
 * reached; width goes through the inherited parseBigInteger.
 */
package com.a.a.a.wrapping;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapDetails extends ElementBase {

	public WrapDetails(int p_depth, ElementId p_elementId) {
		super(p_depth, p_elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String shadow = attributes.getValue("shadow");
		if (shadow != null) {
			BooleanValue.parse(shadow);
		}

		String type = attributes.getValue("type");
		if (type != null) {
			BorderStyle.parse(type);
		}

		String width = attributes.getValue("width");
		if (width != null) {
			parseBigInteger(width);
		}
		
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int p_newElementDepth, ElementId p_newElementId,
			ElementHandler p_newElement) {
		super.reportAttachError(p_newElementDepth, p_newElementId, p_newElement);
	}

}

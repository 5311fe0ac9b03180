/*
 * Element handler that reads the id attribute at element start, then hands the element to
 * ElementBase; attach errors are forwarded to the base class unchanged.
 */
package com.a.a.a.vmlgroup;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class VmlGroupShape extends ElementBase {

	public VmlGroupShape(int p_depth, ElementId p_elementId) {
		super(p_depth, p_elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String id = attributes.getValue("id");
		
		// The base start handler still runs for every element, after the attribute read.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int p_newElementDepth, ElementId p_newElementId,
			ElementHandler p_newElement) {
		super.reportAttachError(p_newElementDepth, p_newElementId, p_newElement);
	}

}

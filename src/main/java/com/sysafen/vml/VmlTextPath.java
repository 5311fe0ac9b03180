/*
 * Reads a VML text path element during a SAX parse. fitpath, fitshape, on, trim and xscale become
 * BooleanValue fields, string and style are kept as text, and the element keeps no children of its
 * own.
 */
package com.sysafen.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class VmlTextPath extends ElementBase {
	
	public BooleanValue fitPath;

	public BooleanValue fitShape;

	public BooleanValue on;

	public String string;

	public String style;

	public BooleanValue trim;

	public BooleanValue xScale;

	/**
	 * Constructor.
	 */
	public VmlTextPath(int namespaceId, ElementId elementId) {
		super(namespaceId, elementId);
	}

    @Override
    public final void onStartElement(String uri, String localName, String name,
    		Attributes attributes) throws SAXException {

		String attribute;

		// Each boolean field stays null when its attribute is absent, so readers can tell an
		// omitted attribute from one that is present.
		attribute = attributes.getValue("fitpath");
		if (attribute != null) {
			fitPath = BooleanValue.fromString(attribute);
		}

		attribute = attributes.getValue("fitshape");
		if (attribute != null) {
			fitShape = BooleanValue.fromString(attribute);
		}

		attributes.getValue("id");

		attribute = attributes.getValue("on");
		if (attribute != null) {
			on = BooleanValue.fromString(attribute);
		}

		attribute = attributes.getValue("string");
		if (attribute != null) {
			string = attribute;
		}

		attribute = attributes.getValue("style");
		if (attribute != null) {
			style = attribute;
		}

		attribute = attributes.getValue("trim");
		if (attribute != null) {
			trim = BooleanValue.fromString(attribute);
		}

		attribute = attributes.getValue("xscale");
		if (attribute != null) {
			xScale = BooleanValue.fromString(attribute);
		}

		super.onStartElement(uri, localName, name, attributes);
	}

    /**
     * No child is claimed here; every reported child goes straight to the base class.
     */
    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
		super.reportAttachError(namespaceId, elementId, child);
	}
}

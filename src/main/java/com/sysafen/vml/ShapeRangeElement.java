/*
 * Reads the attributes of a range element during SAX start-of-element handling, converting invx
 * and invy to BooleanValue only when present, then delegates to the base class. It accepts no
 * child elements of its own.
 */
package com.sysafen.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ShapeRangeElement extends ElementBase {
	
	public ShapeRangeElement(int ordinal, ElementId key) {
		super(ordinal, key);
	}


	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Every lookup here uses the qualified name, so these attributes match only when written
		// without a prefix.
		attributes.getValue("switch");
		String _invXValue = attributes.getValue("invx");
		if (_invXValue != null) {
			BooleanValue.fromString (_invXValue);
		}
		String _invYValue = attributes.getValue("invy");
		if (_invYValue != null) {
			BooleanValue.fromString (_invYValue);
		}
		attributes.getValue("map");
		attributes.getValue("polar");
		attributes.getValue("position");
		attributes.getValue("radiusrange");
		attributes.getValue("xrange");
		attributes.getValue("yrange");
		
        super.onStartElement(uri, localName, qName, attributes);
    }


	@Override
	public final void reportAttachError(int type, ElementId key, ElementHandler l) {
		// With no table of its own, every attach report, whatever its type and key, goes straight
		// to the base class.
		super.reportAttachError(type, key, l);

    }
}

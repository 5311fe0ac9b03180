/*
 * Reads a VML text box element during a SAX parse. inset and style are kept as text, and insetMode
 * is converted through AutoCustomMode.fromValue. At most one content child is kept: the one from
 * namespace 35 with code 2303, stored in textBoxContent.
 */
package com.sysafen.vml;

import com.a.a.a.vml.AutoCustomMode;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;
import wordml.props.ChildListElement2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class VmlTextBox extends ElementBase {

	public AutoCustomMode insetMode;


	public String style;

	public ChildListElement2 textBoxContent;

	public String inset;


	/**
	 * Constructor.
	 */
	public VmlTextBox(int namespaceId, ElementId elementId) {
		super(namespaceId, elementId);
	}

    @Override
    public final void onStartElement(String uri, String localName, String name,
    		Attributes attributes) throws SAXException {

		String attribute;

		attributes.getValue("id");

		attribute = attributes.getValue("inset");
		if (attribute != null) {
			inset = attribute;
		}

		attribute = attributes.getValue("urn:schemas-microsoft-com:office:office", "insetmode");
		if (attribute != null) {
			// insetMode stays null when the office-namespace insetmode attribute is absent.
			insetMode = AutoCustomMode.fromValue(attribute);
		}

		attribute = attributes.getValue("urn:schemas-microsoft-com:office:office", "singleclick");
		if (attribute != null) {
			BooleanValue.fromString(attribute);
		}

		attribute = attributes.getValue("style");
		if (attribute != null) {
			style = attribute;
		}

		super.onStartElement(uri, localName, name, attributes);
	}

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {

		if (namespaceId == 35) {
			switch (elementId.getCode()) {
				// A later child with the same code replaces textBoxContent. A handler that is not
				// a ChildListElement2 fails the cast with ClassCastException.
				case 2303:
				  textBoxContent = (ChildListElement2) child;
				  return;

			} // switch
		} // if

		// Every other child, including any from outside namespace 35, is handled by the base
		// class.
		super.reportAttachError(namespaceId, elementId, child);
	}
}

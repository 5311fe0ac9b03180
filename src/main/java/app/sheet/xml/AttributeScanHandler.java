/*
 * Handles one element's start event by reading a fixed set of attributes by qualified name,
 * parsing the flag attributes with BoolParser, "si" with parseLongObject and "t" with
 * FormulaType.fromXmlValue, and then passing the event on to ElementBase. Child attachment has one
 * special case: a namespace 28 code 2352 child has its text read, and every other child goes to
 * the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class AttributeScanHandler extends ElementBase {
	public AttributeScanHandler(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Attribute values are parsed but not kept.
		java.lang.String str;
		// Each lookup uses the qualified name alone, with no namespace URI; an absent attribute
		// yields null and its parse step is skipped.
		str = attributes.getValue("aca");
		if (str != null) {
			BoolParser.parse(str);
		}
		str = attributes.getValue("bx");
		if (str != null) {
			BoolParser.parse(str);
		}
		str = attributes.getValue("ca");
		if (str != null) {
			BoolParser.parse(str);
		}
		str = attributes.getValue("del1");
		if (str != null) {
			BoolParser.parse(str);
		}
		str = attributes.getValue("del2");
		if (str != null) {
			BoolParser.parse(str);
		}
		str = attributes.getValue("dt2D");
		if (str != null) {
			BoolParser.parse(str);
		}
		str = attributes.getValue("dtr");
		if (str != null) {
			BoolParser.parse(str);
		}
		str = attributes.getValue("r1");
		str = attributes.getValue("r2");
		str = attributes.getValue("ref");
		str = attributes.getValue("si");
		if (str != null) {
			parseLongObject(str);
		}
		str = attributes.getValue("t");
		if (str != null) {
			FormulaType.fromXmlValue(str);
		}
		// Delegation comes last, so ElementBase handles the start event only after every attribute
		// read above has run.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler contentHandle) {
		// Only the pairing of namespace 28 with code 2352 is consumed here; the child is cast to
		// ElementBase, so a handler of another type under that code would throw
		// ClassCastException.
		if (ns == 28) {
			switch (id.getCode()) {
				case 2352: {
					((ElementBase) contentHandle).getText();
					return;
				}
			}
		}
		super.reportAttachError(ns, id, contentHandle);
	}
}

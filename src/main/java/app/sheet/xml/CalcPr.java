/*
 * Handles this element's start tag by passing the fullCalcOnLoad attribute, when present, to
 * BoolParser.parse and then deferring to ElementBase; attaching children is left wholly to the
 * base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class CalcPr extends ElementBase {

	public CalcPr(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String value;
		if ((value = attributes.getValue("fullCalcOnLoad")) != null) {
			BoolParser.parse(value);
		}

		// The base handler runs after the attribute check, so if BoolParser.parse throws, the base
		// start handling does not happen.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		super.reportAttachError(namespace, elementId, child);
	}
}

/*
 * Handles an element with one val attribute, checked as a long, and leaves everything else,
 * including child attachment, to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LongValue extends ElementBase {

	public LongValue(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String value;
		if ((value = attributes.getValue("val")) != null) {
			// Long.parseLong rejects text such as "1.5" or a value past 9223372036854775807 with
			// NumberFormatException, which skips the base start handling below.
			Long.parseLong(value);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		super.reportAttachError(namespace, elementId, child);
	}
}

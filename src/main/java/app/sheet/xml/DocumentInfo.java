/*
 * Processes the start tag's dateTime, guid, id and name attributes, then defers to ElementBase;
 * the only child it handles itself, code 1036 in namespace 28, is accepted and not kept.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.SimpleElement;

public final class DocumentInfo extends ElementBase {

	public DocumentInfo(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String value;
		if ((value = attributes.getValue("dateTime")) != null) {
			new SimpleElement(value);
		}

		attributes.getValue("guid");

		String id;
		if ((id = attributes.getValue("id")) != null) {
			// Integer.parseInt throws NumberFormatException when id is not a decimal int, for
			// example "12a" or anything above 2147483647, which stops the method before
			// super.onStartElement runs.
			Integer.parseInt(id);
		}

		attributes.getValue("name");

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					// Returning here keeps code 1036 children away from the base handler without
					// storing them.
					case 1036:
						return;
				}
				break;
		}

		super.reportAttachError(namespace, elementId, child);
	}
}

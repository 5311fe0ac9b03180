/*
 * Checks the connectionId and id attributes as longs, reads r, and defers to ElementBase; children
 * with codes 1036 and 2424 in namespace 28 are accepted without being stored.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class QueryTable2 extends ElementBase {

	public QueryTable2(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String value;

		if ((value = attributes.getValue("connectionId")) != null) {
			// Both numeric attributes go through Long.parseLong, so a non-numeric connectionId
			// throws NumberFormatException before id or r is looked at.
			Long.parseLong(value);
		}

		if ((value = attributes.getValue("id")) != null) {
			Long.parseLong(value);
		}

		attributes.getValue("r");

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					// These two codes return early, so the base method never sees them.
					case 1036:
						return;
					case 2424:
						return;
				}
				break;
		}

		super.reportAttachError(namespace, elementId, child);
	}
}

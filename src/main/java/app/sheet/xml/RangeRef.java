/*
 * Captures the ref attribute of its start tag into a public field before deferring to ElementBase;
 * it adds no child handling of its own.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RangeRef extends ElementBase {

	/**
	 * Holds the ref text unchanged; it keeps its previous value, null for a new instance, when the
	 * tag has no ref attribute.
	 */
	public String ref;

	public RangeRef(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String ref;
		if ((ref = attributes.getValue("ref")) != null) {
			this.ref = ref;
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		super.reportAttachError(namespace, elementId, child);
	}
}

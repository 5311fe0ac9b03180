/*
 * Handles an element whose only attribute of interest is the relationship id, read by namespace
 * URI and local name; all other start and child handling is left to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SheetRel extends ElementBase {

	public SheetRel(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

		super.onStartElement(uri, localName, qName, attributes);
	}

	/**
	 * No codes are claimed here, so every attached child is handled however
	 * ElementBase.reportAttachError decides.
	 */
	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		super.reportAttachError(namespace, elementId, child);
	}
}

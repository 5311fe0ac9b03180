/*
 * Records one entry's relationship id, name and sheetId from its start tag into public fields,
 * checks state through SheetState.fromXmlValue, then defers to ElementBase; Sheets collects these
 * objects.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SheetEntry extends ElementBase {

	public String relationId;
	public String name;
	/**
	 * Primitive, so an entry without a sheetId attribute reads as 0, not null.
	 */
	public long sheetId;

	public SheetEntry(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String id;
		// Matched by namespace URI and local name rather than by a prefix, so the lookup does not
		// depend on which prefix the document binds to that namespace.
		if ((id = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id")) != null) {
			this.relationId = id;
		}

		String name;
		if ((name = attributes.getValue("name")) != null) {
			this.name = name;
		}

		String sheetId;
		if ((sheetId = attributes.getValue("sheetId")) != null) {
			// Long.parseLong throws NumberFormatException for text like "1.0", leaving sheetId
			// unchanged and skipping the base start handling.
			this.sheetId = Long.parseLong(sheetId);
		}

		String state;
		if ((state = attributes.getValue("state")) != null) {
			SheetState.fromXmlValue(state);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		super.reportAttachError(namespace, elementId, child);
	}
}

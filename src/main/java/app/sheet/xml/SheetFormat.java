/*
 * Reads the start tag's column and row defaults. defaultColWidth and defaultRowHeight are stored
 * in public fields, while the other width, outline-level and flag attributes go through the base
 * parse helpers or BoolParser. It then defers to ElementBase and handles no children itself.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class SheetFormat extends ElementBase {

	// Non-Collections
	public Double defaultColWidth;
	/**
	 * Primitive, unlike defaultColWidth, so an absent defaultRowHeight leaves 0.0.
	 */
	public double defaultRowHeight;

	public SheetFormat(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String value;
		if ((value = attributes.getValue("baseColWidth")) != null) {
			this.parseLongObject(value);
		}

		if ((value = attributes.getValue("customHeight")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("defaultColWidth")) != null) {
			this.defaultColWidth = this.parseDoubleObject(value);
		}

		if ((value = attributes.getValue("defaultRowHeight")) != null) {
			// Double.parseDouble accepts forms like "15", "1.5E1" or surrounding whitespace, but
			// throws NumberFormatException on text such as "15pt".
			this.defaultRowHeight = Double.parseDouble(value);
		}

		if ((value = attributes.getValue("outlineLevelCol")) != null) {
			// Both outline levels go through parseShortObject, unlike the long-parsed
			// baseColWidth.
			this.parseShortObject(value);
		}

		if ((value = attributes.getValue("outlineLevelRow")) != null) {
			this.parseShortObject(value);
		}

		if ((value = attributes.getValue("thickBottom")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("thickTop")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("zeroHeight")) != null) {
			BoolParser.parse(value);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		super.reportAttachError(namespace, elementId, child);
	}
}

/*
 * Walks the attributes of its start tag in one fixed order. Each flag goes to BoolParser.parse,
 * hashValue, password and saltValue go to parseHexBinary, spinCount goes to parseLongObject, and
 * algorithmName is only read. Absent attributes are skipped. It then defers to ElementBase and
 * handles no children itself.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class SheetProtection2 extends ElementBase {

	public SheetProtection2(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		// value holds each attribute in turn; a null check comes before every parse, so only
		// present attributes reach a parser and a missing one is never parsed.
		String value;
		
		attributes.getValue("algorithmName");

		if ((value = attributes.getValue("autoFilter")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("deleteColumns")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("deleteRows")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("formatCells")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("formatColumns")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("formatRows")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("hashValue")) != null) {
			// hashValue, password and saltValue are the three attributes handled as hex binary
			// text rather than as flags or numbers.
			this.parseHexBinary(value);
		}

		if ((value = attributes.getValue("insertColumns")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("insertHyperlinks")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("insertRows")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("objects")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("password")) != null) {
			this.parseHexBinary(value);
		}

		if ((value = attributes.getValue("pivotTables")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("saltValue")) != null) {
			this.parseHexBinary(value);
		}

		if ((value = attributes.getValue("scenarios")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("selectLockedCells")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("selectUnlockedCells")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("sheet")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("sort")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("spinCount")) != null) {
			// spinCount is the only numeric attribute here and goes through parseLongObject.
			this.parseLongObject(value);
		}

		// If any parse above throws, this call is skipped, even when the failing attribute is the
		// last one, spinCount.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		super.reportAttachError(namespace, elementId, child);
	}
}

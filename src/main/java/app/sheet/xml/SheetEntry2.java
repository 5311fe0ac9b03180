/*
 * Handles one markup element by parsing its ra, rId, sheetId, sheetPosition and ua values in that
 * order before the base handler runs. It keeps no values and passes every attached child to the
 * base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class SheetEntry2 extends ElementBase {
	public SheetEntry2(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("name");
		a = atts.getValue("ra");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("rId");
		// Long.parseLong throws NumberFormatException on a non-numeric value, which leaves this
		// method before the base handler runs.
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("sheetId");
		// sheetId and sheetPosition follow the same rule as rId, and a value past the long range,
		// such as 9223372036854775808, also throws.
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("sheetPosition");
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("ua");
		if (a != null) { BoolParser.parseBoolean(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		super.reportAttachError(ns, id, chld);
	}
}

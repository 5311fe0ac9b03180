/*
 * Handles one markup element by parsing its fieldId and sheetId attributes as long values before
 * the event reaches the base handler. It stores nothing and passes every attached child straight
 * to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FieldReference extends ElementBase {
	public FieldReference(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("fieldId");
		// A non-numeric fieldId or sheetId throws NumberFormatException, so the base handler is skipped.
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("ref");
		a = atts.getValue("sheetId");
		// A value beyond the long range, such as 9223372036854775808, also throws
		// NumberFormatException.
		if (a != null) { Long.parseLong(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		super.reportAttachError(ns, id, chld);
	}
}

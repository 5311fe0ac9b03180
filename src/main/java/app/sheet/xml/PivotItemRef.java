/*
 * Handles the element type that PivotFieldList3 expects for its id 2274 children. fld and hier go
 * through parseLongObject and item through Long.parseLong, and then the base handler runs.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PivotItemRef extends ElementBase {
	public PivotItemRef(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("fld");
		if (a != null) { parseLongObject(a); }
		a = atts.getValue("hier");
		if (a != null) { parseLongObject(a); }
		a = atts.getValue("item");
		// A non-numeric item throws NumberFormatException and skips the base handler.
		if (a != null) { Long.parseLong(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		// No children are handled here, so every attached child is passed to the base class.
		super.reportAttachError(ns, id, chld);
	}
}

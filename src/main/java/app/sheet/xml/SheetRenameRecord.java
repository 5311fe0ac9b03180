/*
 * Handles one markup element. ra and ua are parsed as booleans and rId and sheetId as longs before
 * the base handler runs, and an attached child with id 1036 in namespace 28 is dropped instead of
 * reaching the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class SheetRenameRecord extends ElementBase {

	public SheetRenameRecord(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("newName");
		a = atts.getValue("oldName");
		a = atts.getValue("ra");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("rId");
		// A non-numeric rId or sheetId throws NumberFormatException, which ends the method before
		// the ua check and the base handler.
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("sheetId");
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("ua");
		if (a != null) { BoolParser.parseBoolean(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.getId()) {
					case 1036 : return;
				}
		}
		super.reportAttachError(ns, id, chld);
	}
}

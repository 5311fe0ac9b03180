/*
 * Handles one markup element during SAX parsing. onStartElement runs the cp, f, u and v values
 * through their parsers and then calls the base handler, and reportAttachError keeps matching
 * children in a private list and passes the rest on.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * Collects StringValue children with id 2419 in order, and other children go to the base class.
 */
public final class CellData extends ElementBase {
	private List<StringValue> xItems;

	public CellData(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("c");
		a = atts.getValue("cp");
		if (a != null) { parseLongObject(a); }
		a = atts.getValue("f");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("u");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("v");
		if (a != null) { BoolParser.parseValue(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.getId()) {
					case 2419:
						StringValue xItem = (StringValue)chld;
						// The list is created for the first matching child, so it stays null if
						// none arrives.
						if (xItems==null) { xItems = new ArrayList<StringValue>(); }
						xItems.add(xItem);
						return;
				}
		}
		// Reached for any other namespace or id, because case 28 is the last label and an
		// unmatched inner switch falls out to this call.
		super.reportAttachError(ns, id, chld);
	}
}

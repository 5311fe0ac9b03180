/*
 * Handles one markup element. Attributes are checked in a fixed order before the base handler
 * runs: action through ActionParser, rId and sId through Long.parseLong, and the flags through
 * BoolParser. reportAttachError keeps children with ids 1816, 1853 and 2320 in namespace 28 in one
 * list, the same three ids RangeMoveRecord accepts.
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

public final class RowColRevision extends ElementBase {
	private List<ElementBase> children;
	/**
	 * Creates the list on first use and appends in attach order, so children with different ids
	 * share one sequence.
	 */
	private void addChild(ElementBase chld) {
		if (children==null) { children = new ArrayList<ElementBase>(); }
		children.add(chld);
	}

	public RowColRevision(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("action");
		// Attributes are read in a fixed order, so a parse failure here or in a later attribute
		// stops the rest and skips the base handler.
		if (a != null) { ActionParser.parse(a); }
		a = atts.getValue("edge");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("eol");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("ra");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("ref");
		a = atts.getValue("rId");
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("sId");
		// A value outside the long range, such as 9223372036854775808, fails here just as a
		// non-numeric one does.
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
					case 1816 : addChild((ElementBase)chld); return;
					case 1853 : addChild((ElementBase)chld); return;
					case 2320 : addChild((ElementBase)chld); return;
				}
		}
		// A namespace other than 28, or any unlisted id, goes to the base handler.
		super.reportAttachError(ns, id, chld);
	}
}

package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * Keeps children with ids 1816, 1853 and 2320 from namespace 28 in one list, in arrival order.
 */
public final class RangeMoveRecord extends b {
	private List<b> children;
	/**
	 * The list is created on first use, so children stays null when none of the accepted ids
	 * appears.
	 */
	private void addChild(b chld) {
		if (children==null) { children = new ArrayList<b>(); }
		children.add(chld);
	}

	public RangeMoveRecord(int ns, c id) {
		super(ns, id);
	}

	@Override
	public final void a(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("destination");
		a = atts.getValue("ra");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("rId");
		// A non-numeric rId or sheetId throws NumberFormatException, and the base class then never
		// sees the attributes.
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("sheetId");
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("source");
		a = atts.getValue("sourceSheetId");
		if (a != null) { i(a); }
		a = atts.getValue("ua");
		if (a != null) { BoolParser.parseBoolean(a); }

		super.a(uri, name, tag, atts);
	}

	@Override
	public final void a(int ns, c id, d chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.b()) {
					case 1816 : addChild((b)chld); return;
					case 1853 : addChild((b)chld); return;
					case 2320 : addChild((b)chld); return;
				}
		}
		// Unmatched namespaces or ids fall through to the base class.
		super.a(ns, id, chld);
	}
}

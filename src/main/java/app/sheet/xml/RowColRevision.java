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
 * Accepts the same three child ids as RangeMoveRecord and keeps them in arrival order.
 */
public final class RowColRevision extends b {
	private List<b> children;
	/**
	 * The list is created lazily, so children is null until an accepted child arrives.
	 */
	private void addChild(b chld) {
		if (children==null) { children = new ArrayList<b>(); }
		children.add(chld);
	}

	public RowColRevision(int ns, c id) {
		super(ns, id);
	}

	@Override
	public final void a(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("action");
		// Attributes are read in a fixed order, so a parse failure here or in a later attribute
		// stops the rest and skips super.a.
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
		if (a != null) { Long.parseLong(a); }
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
		// Every other child goes to the base class.
		super.a(ns, id, chld);
	}
}

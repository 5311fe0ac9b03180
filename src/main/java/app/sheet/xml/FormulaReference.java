package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * Reads formula reference attributes without keeping fields, and every child goes to the base
 * class.
 */
public final class FormulaReference extends b {
	public FormulaReference(int ns, c id) {
		super(ns, id);
	}

	@Override
	public final void a(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("array");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("cs");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("dn");
		a = atts.getValue("dr");
		a = atts.getValue("exp");
		// Attributes are read in a fixed order, so a failure in exp or a non-numeric index stops
		// the later ones and skips super.a.
		if (a != null) { FormulaParser.parse(a); }
		a = atts.getValue("index");
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("nf");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("r");
		a = atts.getValue("ref3D");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("sId");
		if (a != null) { i(a); }
		a = atts.getValue("v");
		if (a != null) { BoolParser.parseBoolean(a); }

		super.a(uri, name, tag, atts);
	}

	@Override
	public final void a(int ns, c id, d chld) {
		super.a(ns, id, chld);
	}
}

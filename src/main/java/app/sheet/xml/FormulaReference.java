/*
 * Runs one element's attributes through type-specific parsers before the base handler sees the
 * event: BoolParser for the flags, FormulaParser for exp and Long.parseLong for index. It keeps no
 * state and sends every attached child to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class FormulaReference extends ElementBase {
	public FormulaReference(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("array");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("cs");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("dn");
		a = atts.getValue("dr");
		a = atts.getValue("exp");
		// Attributes are read in a fixed order, so a failure in exp or a non-numeric index stops
		// the later ones and skips the base handler.
		if (a != null) { FormulaParser.parse(a); }
		a = atts.getValue("index");
		// Long.parseLong also throws for a value beyond the long range, such as
		// 9223372036854775808, so that case stops the method here too.
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("nf");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("r");
		a = atts.getValue("ref3D");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("sId");
		if (a != null) { parseLongObject(a); }
		a = atts.getValue("v");
		if (a != null) { BoolParser.parseBoolean(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		super.reportAttachError(ns, id, chld);
	}
}

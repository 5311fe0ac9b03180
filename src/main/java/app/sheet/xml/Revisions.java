/*
 * Handles one markup element. onStartElement runs ten attribute values through boolean, long or
 * integer parsers in a fixed order and then calls the base handler, while reportAttachError
 * collects RevisionEntry children attached with id 1226 in namespace 28.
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

public final class Revisions extends ElementBase {
	private List<RevisionEntry> revisions;

	public Revisions(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("protected");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("diskRevisions");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("exclusive");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("guid");
		a = atts.getValue("history");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("keepChangeHistory");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("lastGuid");
		a = atts.getValue("preserveHistory");
		if (a != null) { parseLongObject(a); }
		a = atts.getValue("revisionId");
		if (a != null) { parseLongObject(a); }
		a = atts.getValue("shared");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("trackRevisions");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("version");
		// version is the only attribute here that is parsed as an integer rather than a long or a
		// boolean.
		if (a != null) { parseIntegerObject(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.getId()) {
					// The braces give this case its own scope for the local variable.
					case 1226: {
						RevisionEntry revision = (RevisionEntry)chld;
						// Created on first use, so revisions stays null when no entry is attached,
						// and entries keep their attach order.
						if (revisions==null) { revisions = new ArrayList<RevisionEntry>(); }
						revisions.add(revision);
						return;
					}
				}
		}
		// Other namespaces and ids reach the base handler.
		super.reportAttachError(ns, id, chld);
	}
}

/*
 * Reads the attributes of its start tag, then hands the tag to the base class. Ten position, count
 * and range attributes go through parseLongObject, axis through PivotAxis, pane through
 * PaneCorner, four flags through BoolParser, and a namespaced id is read as text. It keeps no
 * children. For error type 28, a child with id 1706 is silenced.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class PivotSelection2 extends ElementBase {
	public PivotSelection2(int context, ElementId myId) {
		super(context, myId);
	}

	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		// Each present attribute is parsed on its own, and absent ones give null and are skipped.
		// A tag with only axis set therefore runs just the PivotAxis lookup.
		final String aValue508 = attribs.getValue("activeCol");
		if (aValue508 != null)
			parseLongObject(aValue508);
		final String aValue509 = attribs.getValue("activeRow");
		if (aValue509 != null)
			parseLongObject(aValue509);
		final String aValue510 = attribs.getValue("axis");
		if (aValue510 != null)
			PivotAxis.fromXmlValue(aValue510);
		final String aValue511 = attribs.getValue("click");
		if (aValue511 != null)
			parseLongObject(aValue511);
		final String aValue512 = attribs.getValue("count");
		if (aValue512 != null)
			parseLongObject(aValue512);
		final String aValue513 = attribs.getValue("data");
		if (aValue513 != null)
			BoolParser.parseBoolean(aValue513);
		final String aValue514 = attribs.getValue("dimension");
		if (aValue514 != null)
			parseLongObject(aValue514);
		final String aValue515 = attribs.getValue("extendable");
		if (aValue515 != null)
			BoolParser.parseBoolean(aValue515);
		// Looked up by namespace URI and local name, so the prefix used in the document does not
		// matter.
		final String aValue516 = attribs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		final String aValue517 = attribs.getValue("label");
		if (aValue517 != null)
			BoolParser.parseBoolean(aValue517);
		final String aValue518 = attribs.getValue("max");
		if (aValue518 != null)
			parseLongObject(aValue518);
		final String aValue519 = attribs.getValue("min");
		if (aValue519 != null)
			parseLongObject(aValue519);
		final String aValue520 = attribs.getValue("pane");
		if (aValue520 != null)
			PaneCorner.fromXmlValue(aValue520);
		final String aValue521 = attribs.getValue("previousCol");
		if (aValue521 != null)
			parseLongObject(aValue521);
		final String aValue522 = attribs.getValue("previousRow");
		if (aValue522 != null)
			parseLongObject(aValue522);
		final String aValue523 = attribs.getValue("showHeader");
		if (aValue523 != null)
			BoolParser.parseBoolean(aValue523);
		final String aValue524 = attribs.getValue("start");
		if (aValue524 != null)
			parseLongObject(aValue524);

		// Reached only after every parse above returns.
		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		// For type 28 with id 1706, skipDefault becomes true and the base report is skipped. Type
		// 28 with id 1707 still reaches the base class.
		boolean skipDefault = false;
		if (errType != 28) {} else {
			switch (childId.getId()) {
			case 1706:
				skipDefault = true;
				break;
			}
		}

		if (!skipDefault)
			super.reportAttachError(errType, childId, child);
	}
}

/*
 * Reads the attributes of one start tag, then lets ElementBase continue with the tag. Ten flags go
 * through BoolParser, three version numbers through parseShortObject, missingItemsLimit and
 * recordCount through parseLongObject, refreshedDate through parseDoubleObject, and
 * refreshedDateIso into a SimpleElement. During attachment, reports of error type 28 for eleven
 * listed child ids are dropped, and every other report goes to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.SimpleElement;
import unnamed.BoolParser;

public final class BuildStepParser extends ElementBase {
	public BuildStepParser(int context, ElementId myId) {
		super(context, myId);
	}
	
	/**
	 * SAX getValue returns null for an attribute the tag omits, so each null check skips parsing
	 * for absent attributes. Only present values reach their parser.
	 */
	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		final String aValue135 = attribs.getValue("backgroundQuery");
		if (aValue135 != null)
			BoolParser.parseBoolean(aValue135);
		final String aValue136 = attribs.getValue("createdVersion");
		if (aValue136 != null)
			parseShortObject(aValue136);
		final String aValue137 = attribs.getValue("enableRefresh");
		if (aValue137 != null)
			BoolParser.parseBoolean(aValue137);
		// This attribute is looked up by namespace URI and local name, not by qualified name, so
		// any prefix bound to that namespace matches.
		final String aValue138 = attribs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		final String aValue139 = attribs.getValue("invalid");
		if (aValue139 != null)
			BoolParser.parseBoolean(aValue139);
		final String aValue140 = attribs.getValue("minRefreshableVersion");
		if (aValue140 != null)
			parseShortObject(aValue140);
		final String aValue141 = attribs.getValue("missingItemsLimit");
		if (aValue141 != null)
			parseLongObject(aValue141);
		final String aValue142 = attribs.getValue("optimizeMemory");
		if (aValue142 != null)
			BoolParser.parseBoolean(aValue142);
		final String aValue143 = attribs.getValue("recordCount");
		if (aValue143 != null)
			parseLongObject(aValue143);
		final String aValue144 = attribs.getValue("refreshedBy");
		final String aValue145 = attribs.getValue("refreshedDate");
		if (aValue145 != null)
			parseDoubleObject(aValue145);
		final String aValue146 = attribs.getValue("refreshedDateIso");
		if (aValue146 != null)
			new SimpleElement(aValue146);
		final String aValue148 = attribs.getValue("refreshedVersion");
		if (aValue148 != null)
			parseShortObject(aValue148);
		final String aValue149 = attribs.getValue("refreshOnLoad");
		if (aValue149 != null)
			BoolParser.parseBoolean(aValue149);
		final String aValue150 = attribs.getValue("saveData");
		if (aValue150 != null)
			BoolParser.parseBoolean(aValue150);
		final String aValue151 = attribs.getValue("supportAdvancedDrill");
		if (aValue151 != null)
			BoolParser.parseBoolean(aValue151);
		final String aValue152 = attribs.getValue("supportSubquery");
		if (aValue152 != null)
			BoolParser.parseBoolean(aValue152);
		final String aValue153 = attribs.getValue("upgradeOnRefresh");
		if (aValue153 != null)
			BoolParser.parseBoolean(aValue153);
		final String aValue154 = attribs.getValue("tupleCache");
		if (aValue154 != null)
			BoolParser.parseBoolean(aValue154);

		// Runs only after every parse above returns; if any parse throws, the base class never
		// sees the tag.
		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	/**
	 * With error type 28 and one of the eleven ids, the report is dropped and nothing is stored.
	 * For example, type 28 with id 1036 returns at once, while type 28 with id 1037, or any other
	 * type with id 1036, goes to the base class.
	 */
	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		if (errType == 28 && (595 == childId.getId() || 596 == childId.getId() || 598 == childId.getId() || 605 == childId.getId() || 607 == childId.getId() || 879 == childId.getId() || 1036 == childId.getId() || 1333 == childId.getId() || 1457 == childId.getId() || 1485 == childId.getId() || 2290 == childId.getId()))
			return;
		super.reportAttachError(errType, childId, child);
	}
}

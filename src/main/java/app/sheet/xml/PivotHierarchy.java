/*
 * Reads a caption and ten boolean drag, filter and display flags from its start tag through
 * BoolParser, then hands the tag to the base class. During attachment under error type 28,
 * children with id 1489 are kept as DirectionParser levels. Ids 1036 and 1520 are silenced, and
 * all other reports reach the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class PivotHierarchy extends ElementBase {


	public PivotHierarchy(int context, ElementId myId) {
		super(context, myId);
	}

	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		final String aValue581 = attribs.getValue("caption");
		final String aValue582 = attribs.getValue("dragOff");
		if (aValue582 != null)
			BoolParser.parseBoolean(aValue582);
		final String aValue583 = attribs.getValue("dragToCol");
		if (aValue583 != null)
			BoolParser.parseBoolean(aValue583);
		final String aValue584 = attribs.getValue("dragToData");
		if (aValue584 != null)
			BoolParser.parseBoolean(aValue584);
		final String aValue585 = attribs.getValue("dragToPage");
		if (aValue585 != null)
			BoolParser.parseBoolean(aValue585);
		final String aValue586 = attribs.getValue("dragToRow");
		if (aValue586 != null)
			BoolParser.parseBoolean(aValue586);
		final String aValue587 = attribs.getValue("includeNewItemsInFilter");
		if (aValue587 != null)
			BoolParser.parseBoolean(aValue587);
		final String aValue588 = attribs.getValue("multipleItemSelectionAllowed");
		if (aValue588 != null)
			BoolParser.parseBoolean(aValue588);
		final String aValue589 = attribs.getValue("outline");
		if (aValue589 != null)
			BoolParser.parseBoolean(aValue589);
		final String aValue590 = attribs.getValue("showInFieldList");
		if (aValue590 != null)
			BoolParser.parseBoolean(aValue590);
		final String aValue591 = attribs.getValue("subtotalTop");
		if (aValue591 != null)
			BoolParser.parseBoolean(aValue591);

		// Placed last, so it is reached only if every flag parse returns normally.
		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		// skipDefault is set by the silenced cases and checked after the switch. The 1489 case
		// returns early instead, so a stored level is never also reported to the base class.
		boolean skipDefault = false;
		if (errType != 28) {} else {
			switch (childId.getId()) {
			case 1036:
				skipDefault = true;
				break;
			case 1520:
				skipDefault = true;
				break;
			case 1489:
				// The handler for id 1489 must be a DirectionParser, or the cast throws
				// ClassCastException.
				final DirectionParser childTyped = (DirectionParser)child;
				if (m_levels == null)
					m_levels = new ArrayList<DirectionParser>();
				m_levels.add(childTyped);
				return;
			}
		}

		if (!skipDefault)
			super.reportAttachError(errType, childId, child);
	}

	/**
	 * Null until the first level arrives, then holds levels in attachment order, with repeats
	 * kept.
	 */
	private List<DirectionParser> m_levels;
}

/*
 * Reads a long run of attributes from its start tag, then defers to the base class. Most are
 * boolean flags parsed by BoolParser. itemPageCount, numFmtId and rankBy go through
 * parseLongObject, axis through PivotAxis, and sortType through SortTypes, while name,
 * subtotalCaption and uniqueMemberProperty stay text. Instances reported as children with id 1712
 * are collected by IndexParser. Under error type 28, child ids 444, 1322 and 1036 are silenced
 * here.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class TypeParser extends ElementBase {


	public TypeParser(int context, ElementId myId) {
		super(context, myId);
	}

	/**
	 * Every attribute follows one pattern: getValue returns null when the tag omits it, and only a
	 * present value is handed to its parser. Parsing runs in the order written, so if a parse
	 * throws, the later attributes and the base call are not reached. For example, a failure on
	 * axis leaves compact onward unparsed.
	 */
	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		final String aValue673 = attribs.getValue("allDrilled");
		if (aValue673 != null)
			BoolParser.parseBoolean(aValue673);
		final String aValue674 = attribs.getValue("autoShow");
		if (aValue674 != null)
			BoolParser.parseBoolean(aValue674);
		// Each subtotal flag, from avgSubtotal to varSubtotal, is parsed on its own; none depends
		// on another here.
		final String aValue675 = attribs.getValue("avgSubtotal");
		if (aValue675 != null)
			BoolParser.parseBoolean(aValue675);
		// Uses the same PivotAxis.fromXmlValue lookup that PivotSelection2 applies to its axis
		// attribute.
		final String aValue676 = attribs.getValue("axis");
		if (aValue676 != null)
			PivotAxis.fromXmlValue(aValue676);
		final String aValue677 = attribs.getValue("compact");
		if (aValue677 != null)
			BoolParser.parseBoolean(aValue677);
		final String aValue678 = attribs.getValue("countASubtotal");
		if (aValue678 != null)
			BoolParser.parseBoolean(aValue678);
		final String aValue679 = attribs.getValue("countSubtotal");
		if (aValue679 != null)
			BoolParser.parseBoolean(aValue679);
		final String aValue680 = attribs.getValue("dataField");
		if (aValue680 != null)
			BoolParser.parseBoolean(aValue680);
		final String aValue681 = attribs.getValue("dataSourceSort");
		if (aValue681 != null)
			BoolParser.parseBoolean(aValue681);
		final String aValue682 = attribs.getValue("defaultAttributeDrillState");
		if (aValue682 != null)
			BoolParser.parseBoolean(aValue682);
		final String aValue683 = attribs.getValue("defaultSubtotal");
		if (aValue683 != null)
			BoolParser.parseBoolean(aValue683);
		final String aValue684 = attribs.getValue("dragOff");
		if (aValue684 != null)
			BoolParser.parseBoolean(aValue684);
		final String aValue685 = attribs.getValue("dragToCol");
		if (aValue685 != null)
			BoolParser.parseBoolean(aValue685);
		final String aValue686 = attribs.getValue("dragToData");
		if (aValue686 != null)
			BoolParser.parseBoolean(aValue686);
		final String aValue687 = attribs.getValue("dragToPage");
		if (aValue687 != null)
			BoolParser.parseBoolean(aValue687);
		final String aValue688 = attribs.getValue("dragToRow");
		if (aValue688 != null)
			BoolParser.parseBoolean(aValue688);
		final String aValue689 = attribs.getValue("hiddenLevel");
		if (aValue689 != null)
			BoolParser.parseBoolean(aValue689);
		final String aValue690 = attribs.getValue("hideNewItems");
		if (aValue690 != null)
			BoolParser.parseBoolean(aValue690);
		final String aValue691 = attribs.getValue("includeNewItemsInFilter");
		if (aValue691 != null)
			BoolParser.parseBoolean(aValue691);
		final String aValue692 = attribs.getValue("insertBlankRow");
		if (aValue692 != null)
			BoolParser.parseBoolean(aValue692);
		final String aValue693 = attribs.getValue("insertPageBreak");
		if (aValue693 != null)
			BoolParser.parseBoolean(aValue693);
		// A numeric attribute among the flags, parsed as a long rather than through BoolParser.
		final String aValue694 = attribs.getValue("itemPageCount");
		if (aValue694 != null)
			parseLongObject(aValue694);
		final String aValue695 = attribs.getValue("maxSubtotal");
		if (aValue695 != null)
			BoolParser.parseBoolean(aValue695);
		final String aValue696 = attribs.getValue("measureFilter");
		if (aValue696 != null)
			BoolParser.parseBoolean(aValue696);
		final String aValue697 = attribs.getValue("minSubtotal");
		if (aValue697 != null)
			BoolParser.parseBoolean(aValue697);
		final String aValue698 = attribs.getValue("multipleItemSelectionAllowed");
		if (aValue698 != null)
			BoolParser.parseBoolean(aValue698);
		// Read as text with no conversion.
		final String aValue699 = attribs.getValue("name");
		final String aValue700 = attribs.getValue("nonAutoSortDefault");
		if (aValue700 != null)
			BoolParser.parseBoolean(aValue700);
		// Numeric, parsed as a long like itemPageCount.
		final String aValue701 = attribs.getValue("numFmtId");
		if (aValue701 != null)
			parseLongObject(aValue701);
		final String aValue702 = attribs.getValue("outline");
		if (aValue702 != null)
			BoolParser.parseBoolean(aValue702);
		final String aValue703 = attribs.getValue("productSubtotal");
		if (aValue703 != null)
			BoolParser.parseBoolean(aValue703);
		// The third numeric attribute, also parsed as a long.
		final String aValue704 = attribs.getValue("rankBy");
		if (aValue704 != null)
			parseLongObject(aValue704);
		final String aValue705 = attribs.getValue("serverField");
		if (aValue705 != null)
			BoolParser.parseBoolean(aValue705);
		final String aValue706 = attribs.getValue("showAll");
		if (aValue706 != null)
			BoolParser.parseBoolean(aValue706);
		final String aValue707 = attribs.getValue("showDropDowns");
		if (aValue707 != null)
			BoolParser.parseBoolean(aValue707);
		final String aValue708 = attribs.getValue("showPropAsCaption");
		if (aValue708 != null)
			BoolParser.parseBoolean(aValue708);
		final String aValue709 = attribs.getValue("showPropCell");
		if (aValue709 != null)
			BoolParser.parseBoolean(aValue709);
		final String aValue710 = attribs.getValue("showPropTip");
		if (aValue710 != null)
			BoolParser.parseBoolean(aValue710);
		final String aValue711 = attribs.getValue("sortType");
		// sortType uses its own enumeration, SortTypes, not PivotAxis.
		if (aValue711 != null)
			SortTypes.fromXmlValue(aValue711);
		final String aValue712 = attribs.getValue("stdDevPSubtotal");
		if (aValue712 != null)
			BoolParser.parseBoolean(aValue712);
		final String aValue713 = attribs.getValue("stdDevSubtotal");
		if (aValue713 != null)
			BoolParser.parseBoolean(aValue713);
		// Like name and uniqueMemberProperty, this stays text with no conversion.
		final String aValue714 = attribs.getValue("subtotalCaption");
		final String aValue715 = attribs.getValue("subtotalTop");
		if (aValue715 != null)
			BoolParser.parseBoolean(aValue715);
		final String aValue716 = attribs.getValue("sumSubtotal");
		if (aValue716 != null)
			BoolParser.parseBoolean(aValue716);
		final String aValue717 = attribs.getValue("topAutoShow");
		if (aValue717 != null)
			BoolParser.parseBoolean(aValue717);
		final String aValue718 = attribs.getValue("uniqueMemberProperty");
		final String aValue719 = attribs.getValue("varPSubtotal");
		if (aValue719 != null)
			BoolParser.parseBoolean(aValue719);
		final String aValue720 = attribs.getValue("varSubtotal");
		if (aValue720 != null)
			BoolParser.parseBoolean(aValue720);

		// Runs last, after all parses have returned.
		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		// For error type 28, ids 444, 1322 and 1036 only set skipDefault, so such a child is
		// neither stored nor reported to the base. For example, type 28 with id 1322 is silenced,
		// while type 28 with id 1323, or another type with id 1322, reaches the base class.
		boolean skipDefault = false;
		if (errType != 28) {} else {
			switch (childId.getId()) {
			case 444:
				skipDefault = true;
				break;
			case 1322:
				skipDefault = true;
				break;
			case 1036:
				skipDefault = true;
				break;
			}
		}

		if (!skipDefault)
			super.reportAttachError(errType, childId, child);
	}
}

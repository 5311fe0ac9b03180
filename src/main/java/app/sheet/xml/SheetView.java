/*
 * Handles one sheet view element. On start it checks each known attribute in turn, stores only
 * tabSelected, and then calls the base handler. On attach it keeps PivotSelection2 and
 * PaneSelectionParser children in two lazily created lists and absorbs two other codes. SheetViews
 * collects instances of this class under id 1984, and Worksheet keeps that SheetViews under id
 * 1985.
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

public final class SheetView extends ElementBase {
	
	// Non-Collections

	// Whether this sheet is currently selected.
	public Boolean tabSelected;
	
	// Collections
	private List<PivotSelection2> pivotSelections;
	/**
	 * Both lists stay null until their first child arrives, then grow in attach order. A view with
	 * one code-1719 child and no code-1950 child has one pivotSelections entry and leaves
	 * selections null.
	 */
	private List<PaneSelectionParser> selections;
	
	public SheetView(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// One reused holder: each test assigns the attribute's text and checks it for null in the
		// same expression, so an absent attribute skips its conversion.
		String value;
		
		if ((value = attributes.getValue("colorId")) != null) {
			this.parseLongObject(value);
		}
		
		if ((value = attributes.getValue("defaultGridColor")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("rightToLeft")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("showFormulas")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("showGridLines")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("showOutlineSymbols")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("showRowColHeaders")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("showRuler")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("showWhiteSpace")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("showZeros")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("tabSelected")) != null) {
			// Boxed, so tabSelected stays null when the attribute is missing, which keeps absent
			// apart from false.
			this.tabSelected = BoolParser.parse(value);
		}
		
		// Fetched without conversion, so topLeftCell cannot cause a conversion failure.
		attributes.getValue("topLeftCell");
		
		if ((value = attributes.getValue("view")) != null) {
			SheetViewType.fromXmlValue(value);
		}
		
		if ((value = attributes.getValue("windowProtection")) != null) {
			BoolParser.parse(value);
		}
		
		if ((value = attributes.getValue("workbookViewId")) != null) {
			// workbookViewId uses Long.parseLong, so text such as 0x1 throws
			// NumberFormatException. The zoom checks and the base handler after it are then
			// skipped.
			Long.parseLong(value);
		}
		
		if ((value = attributes.getValue("zoomScale")) != null) {
			this.parseLongObject(value);
		}
		
		if ((value = attributes.getValue("zoomScaleNormal")) != null) {
			this.parseLongObject(value);
		}
		
		if ((value = attributes.getValue("zoomScalePageLayoutView")) != null) {
			this.parseLongObject(value);
		}
		
		if ((value = attributes.getValue("zoomScaleSheetLayoutView")) != null) {
			this.parseLongObject(value);
		}

		if ((value = attributes.getValue("zoomToFit")) != null) {
			BoolParser.parseBoolean(value);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}
	
	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		// The inner switch has no default. Any type 28 code other than the four listed breaks out
		// and, like every other attach type, reaches the base call.
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					case 1036:
						return;
					case 1663:
						return;
					case 1719:
						// If the code-1719 handler is not a PivotSelection2, this cast throws
						// ClassCastException.
						PivotSelection2 pivotSelection = (PivotSelection2) child;
						if (pivotSelections == null) { pivotSelections = new ArrayList<PivotSelection2>(); }
						pivotSelections.add(pivotSelection);
						return;
					case 1950:
						PaneSelectionParser selection = (PaneSelectionParser) child;
						if (selections == null) { selections = new ArrayList<PaneSelectionParser>(); }
						selections.add(selection);
						return;
				}
				break;
		}

		super.reportAttachError(namespace, elementId, child);
	}
}

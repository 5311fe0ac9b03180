/*
 * Handles one markup element. Attributes are parsed in a fixed order and stored as they go, so a
 * parse failure leaves earlier fields set and later ones null. For id 578 in namespace 28,
 * createChild builds the CellRecord and reportAttachError then stores it in cells.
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

/**
 * Keeps hidden, ht, r and s as fields, splits spans into a list, and collects CellRecord
 * children.
 */
public final class Row2 extends ElementBase {
	// Attributes
	public Boolean hidden;
	/**
	 * Each of these fields stays null when its attribute is absent.
	 */
	public Double height;
	public Long rowIndex;
	public Long styleIndex;

	// Child cells and the 'spans' attribute
	public List<CellRecord> cells;
	public List<String> spans;

	public Row2(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("collapsed");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("customFormat");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("customHeight");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("hidden");
		if (a != null) { this.hidden = BoolParser.parseBoolean(a); }
		a = atts.getValue("ht");
		if (a != null) { height = parseDoubleObject(a); }
		a = atts.getValue("outlineLevel");
		if (a != null) { parseShortObject(a); }
		a = atts.getValue("ph");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("r");
		if (a != null) { this.rowIndex = parseLongObject(a); }
		a = atts.getValue("s");
		if (a != null) { this.styleIndex = parseLongObject(a); }
		a = atts.getValue("spans");
		if (a != null) {
			// Splits on runs of commas and whitespace, so "1:3 5:8" and "1:3, 5:8" each give two
			// items. A leading separator yields an empty first item, and an empty value yields one
			// empty item.
			String[] items = a.split("([,]|\\s)+");
			String i0;
			for (int i=0; i<items.length; ++i) {
				i0 = items[i];
				// A value made only of separators, such as ",", splits to nothing, so spans stays
				// null.
				if (this.spans==null) { this.spans = new ArrayList<String>(); }
				this.spans.add(i0);
			}
		}
		a = atts.getValue("thickBot");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("thickTop");
		if (a != null) { BoolParser.parseBoolean(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.getId()) {
					case 578:
						// This cast holds because the factory below creates a CellRecord for id
						// 578.
						CellRecord cell = (CellRecord)chld;
						if (this.cells==null) { this.cells = new ArrayList<CellRecord>(); }
						this.cells.add(cell);
						return;
					// Children with id 1036 are accepted and discarded, so they never reach the
					// base handler.
					case 1036:
						return;
				}
		}
		super.reportAttachError(ns, id, chld);
	}

	@Override
	public final ElementHandler createChild(int ns, ElementId id) {
		ElementHandler handler;
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.getId()) {
					// Only id 578 in namespace 28 gets a dedicated handler here, and every other
					// child is built by the base class.
					case 578:
						handler = new CellRecord(ns, id);
						return handler;
				}
		}
		return super.createChild(ns, id);
	}
}

/*
 * Handles one markup element. onStartElement parses ra, rId, sheetId, sourceSheetId and ua in that
 * order and then calls the base handler. reportAttachError keeps children with ids 1816, 1853 and
 * 2320 in namespace 28 in one shared list, as RowColRevision also does.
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

public final class RangeMoveRecord extends ElementBase {
	private List<ElementBase> children;
	/**
	 * Builds the list on the first call and appends in arrival order. The cast to ElementBase at
	 * each call site throws if a child is not one.
	 */
	private void addChild(ElementBase chld) {
		if (children==null) { children = new ArrayList<ElementBase>(); }
		children.add(chld);
	}

	public RangeMoveRecord(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("destination");
		a = atts.getValue("ra");
		if (a != null) { BoolParser.parseBoolean(a); }
		a = atts.getValue("rId");
		// A non-numeric rId or sheetId throws NumberFormatException, which skips the remaining
		// attributes and the base handler.
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("sheetId");
		if (a != null) { Long.parseLong(a); }
		a = atts.getValue("source");
		a = atts.getValue("sourceSheetId");
		if (a != null) { parseLongObject(a); }
		a = atts.getValue("ua");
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
					case 1816 : addChild((ElementBase)chld); return;
					case 1853 : addChild((ElementBase)chld); return;
					case 2320 : addChild((ElementBase)chld); return;
				}
		}
		super.reportAttachError(ns, id, chld);
	}
}

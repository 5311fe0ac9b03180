/*
 * Gathers SheetEntry children into the public sheets list: reportAttachError takes code 1973 in
 * namespace 28 and hands everything else to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class Sheets extends ElementBase {

	// Collections
	public List<SheetEntry> sheets;

	public Sheets(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					case 1973:
						SheetEntry se = (SheetEntry) child;
						// sheets stays null for an element with no entries, so callers must check
						// it before iterating.
						if (sheets == null) {
							sheets = new ArrayList<>();
						}
						sheets.add(se);
						return;
				}
				break;
		}

		super.reportAttachError(namespace, elementId, child);
	}
}

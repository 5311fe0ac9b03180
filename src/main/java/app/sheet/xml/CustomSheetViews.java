/*
 * Collects Row2 children: createChild builds a Row2 for code 1878 in namespace 28, and
 * reportAttachError appends each such child to entries. Any other namespace or code is handed to
 * ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CustomSheetViews extends ElementBase {

	// Collections
	public List<Row2> entries;

	public CustomSheetViews(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					case 1878:
						// The cast assumes the child came from createChild below; a handler of
						// another type with this code throws ClassCastException.
						Row2 row = (Row2) child;
						if (entries == null) {
							entries = new ArrayList<>();
						}
						entries.add(row);
						return;
				}
				break;
		}

		super.reportAttachError(namespace, elementId, child);
	}

	@Override public final ElementHandler createChild(int namespace, ElementId elementId) {
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					case 1878:
						return new Row2(namespace, elementId);
				}
				break;
		}

		return super.createChild(namespace, elementId);
	}
}

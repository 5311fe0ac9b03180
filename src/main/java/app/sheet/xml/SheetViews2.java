/*
 * Collects SheetView children. createChild builds a SheetView for code 1984 in namespace 28, and
 * reportAttachError appends each one to views. Code 1036 is accepted and not kept, and other codes
 * fall back to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SheetViews2 extends ElementBase {

	// Collections
	public List<SheetView> views;

	public SheetViews2(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					// Code 1036 has no createChild case here, yet it is claimed, so the base
					// reportAttachError never sees it.
					case 1036:
						return;
					case 1984:
						SheetView value = (SheetView) child;
						if (views == null) { views = new ArrayList<>(); }
						views.add(value);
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
					case 1984:
						return new SheetView(namespace, elementId);
				}
				break;
		}

		return super.createChild(namespace, elementId);
	}
}

/*
 * Keeps the ColorListHandler reported with id 1288 in namespace 28 in the public child field,
 * accepts id 1522 without storing it, and hands every other child to
 * ElementBase.reportAttachError.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SingleChildHandler extends ElementBase {
	public SingleChildHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler childHandler) {
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 1522:
                        return;
                    case 1288:
                        // Each 1288 report overwrites child, so with repeats the last one wins;
                        // child stays null if none arrives.
                        child = (ColorListHandler) childHandler;
                        return;
                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, childHandler
		);
	}

	// member(s)
	public ColorListHandler child;
}

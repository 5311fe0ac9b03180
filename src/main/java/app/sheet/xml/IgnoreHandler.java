/*
 * Accepts children with ids 1036, 436 and 715 in namespace 28 without storing them or passing them
 * on, and sends every other reported child to ElementBase.reportAttachError. No attributes are
 * read and no children are built here.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoreHandler extends ElementBase {
	public IgnoreHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 1036:
                    case 436:
                    case 715:
                        return;
                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}
}

/*
 * Builds handlers for five child element ids and accepts fifteen ids when their children report
 * back. In namespace 28, createChild maps 1661, 791, 1982, 1985 and 1983 to PageSetup,
 * SheetViewList, SheetPr, SheetViews2 and SheetProtection2, and any other pair falls to
 * ElementBase.createChild. reportAttachError returns early for its listed ids without storing the
 * child, and passes the rest to the superclass.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContainerHandler extends ElementBase {
	public ContainerHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		// The inner break leaves the outer switch for any namespace-28 id not listed, so control
		// reaches the superclass call below, the same path taken by every other namespace.
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 1625:
                    case 955:
                    case 1370:
                    case 960:
                    case 1659:
                    case 1227:
                    case 1985:
                    case 791:
                    case 1036:
                    case 1369:
                    case 1661:
                    case 1977:
                    case 1982:
                    case 1983:
                    case 1752:
                        return;
                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}

	@Override
	public final ElementHandler createChild(final int namespaceId, final ElementId elementId) {
		// Every id built here also appears in the early-return list of reportAttachError, so these
		// children are created locally and are not stored when they report back.
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 1661:
                        return new PageSetup(namespaceId, elementId);
                    case 791:
                        return new SheetViewList(namespaceId, elementId);
                    case 1982:
                        return new SheetPr(namespaceId, elementId);
                    case 1985:
                        return new SheetViews2(namespaceId, elementId);
                    case 1983:
                        return new SheetProtection2(namespaceId, elementId);
                }
                break;
		}
		return super.createChild(
			namespaceId, elementId
		);
	}
}

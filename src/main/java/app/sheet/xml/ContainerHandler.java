package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Takes fifteen child ids in namespace 28 without storing them, and creates its own handler for
 * only five of them.
 */
public final class ContainerHandler extends ElementBase {
	public ContainerHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    // Returning here drops the child. Any id not listed falls through to the base
                    // class.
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
			$ns, $ci, $e
		);
	}

	@Override
	public final ElementHandler createChild(final int $ns, final ElementId $ci) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    // Ids taken in reportAttachError but not listed here are created by
                    // super.createChild.
                    case 1661:
                        return new PageSetup($ns, $ci);
                    case 791:
                        return new SheetViewList($ns, $ci);
                    case 1982:
                        return new SheetPr($ns, $ci);
                    case 1985:
                        return new SheetViews2($ns, $ci);
                    case 1983:
                        return new SheetProtection2($ns, $ci);
                }
                break;
		}
		return super.createChild(
			$ns, $ci
		);
	}
}

package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Holds at most one handler per recognised child id. A repeated child replaces the one stored
 * earlier.
 */
public final class SheetPartsHandler extends ElementBase {
	public SheetPartsHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    case 1066:
                        fill = (ProtectionEntry) $e;
                        return;
                    // Ids 1764 and 1036 are taken here but not kept.
                    case 1764:
                        return;
                    case 536:
                        border = (BorderRecord) $e;
                        return;
                    case 1036:
                        return;
                    case 1124:
                        font = (ItemCollectionNode) $e;
                        return;
                    case 1578:
                        numberFormat = (NumberFormatHandler) $e;
                        return;
                    case 381:
                        alignment = (AlignmentRecord) $e;
                        return;
                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}

	/**
	 * The border and fill are built here (the handler factory pairs their codes with other
	 * classes), which keeps the casts in reportAttachError valid.
	 */
	@Override
	public final ElementHandler createChild(final int $ns, final ElementId $ci) {
		if ($ns == 28)
			switch ($ci.getId()) {
				case 536: return new BorderRecord($ns, $ci);
				case 1066: return new ProtectionEntry($ns, $ci);
			}
		return super.createChild($ns, $ci);
	}

	// member(s)
	public AlignmentRecord alignment;
	public BorderRecord border;
	public ProtectionEntry fill;
	public ItemCollectionNode font;
	public NumberFormatHandler numberFormat;
}

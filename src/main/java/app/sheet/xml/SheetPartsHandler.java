/*
 * Keeps one child of each of five kinds in public fields: ids 1066, 536, 1124, 1578 and 381 in
 * namespace 28 set fill, border, font, numberFormat and alignment. Ids 1764 and 1036 are accepted
 * without storage, and everything else goes to ElementBase.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SheetPartsHandler extends ElementBase {
	public SheetPartsHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 1066:
                        // Plain assignment, not a list: if two 1066 children are reported, fill
                        // keeps the second.
                        fill = (ProtectionEntry) child;
                        return;
                    case 1764:
                        return;
                    case 536:
                        border = (BorderRecord) child;
                        return;
                    case 1036:
                        return;
                    case 1124:
                        // Unlike border and fill, font, numberFormat and alignment come from
                        // ElementBase.createChild, so these casts hold only if that factory
                        // returns the matching types for 1124, 1578 and 381.
                        font = (ItemCollectionNode) child;
                        return;
                    case 1578:
                        numberFormat = (NumberFormatHandler) child;
                        return;
                    case 381:
                        alignment = (AlignmentRecord) child;
                        return;
                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}

	/**
	 * The border and fill are built here (the handler factory pairs their codes with other
	 * classes), which keeps the casts in reportAttachError valid.
	 */
	@Override
	public final ElementHandler createChild(final int namespaceId, final ElementId elementId) {
		if (namespaceId == 28)
			switch (elementId.getId()) {
				case 536: return new BorderRecord(namespaceId, elementId);
				case 1066: return new ProtectionEntry(namespaceId, elementId);
			}
		return super.createChild(namespaceId, elementId);
	}

	// member(s)
	public AlignmentRecord alignment;
	public BorderRecord border;
	public ProtectionEntry fill;
	public ItemCollectionNode font;
	public NumberFormatHandler numberFormat;
}

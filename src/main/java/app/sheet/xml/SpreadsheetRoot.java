/*
 * Handles the root of a worksheet part, both creating and receiving its children. createChild
 * picks the concrete handler class for fifteen ids in namespace 28 and leaves other ids to the
 * base factory. reportAttachError then takes each created child, casts it by id and stores it in a
 * public field or list, so each field's type has to match the handler made for that id. Twenty-two
 * ids are accepted and dropped, and unmatched ids or other namespaces go to the base
 * implementation.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SpreadsheetRoot extends ElementBase
{
	public SpreadsheetRoot(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		if (namespace==28)
			switch (elementId.getId())
			{
				// Ids 791 and 1983 also get their own handler classes in createChild, but here
				// they end like the others in this group, with the child not stored.
				case 440:
				case 636:
				case 694:
				case 748:
				case 789:
				case 791:
				case 820:
				case 830:
				case 960:
				case 1036:
				case 1265:
				case 1282:
				case 1370:
				case 1692:
				case 1697:
				case 1763:
				case 1928:
				case 1974:
				case 1983:
				case 2040:
				case 2056:
				case 2383:return;//accepted but not kept
				case 729:
				{
					PivotRangeHandler d = (PivotRangeHandler)createdChild;
					// The list is created on first use, so null means no id-729 child was
					// attached. Later ones append in document order, duplicates included.
					if (conditionalFormattings==null) conditionalFormattings = new ArrayList<PivotRangeHandler>();
					conditionalFormattings.add(d);
					return;
				}
				case 710:
				{
					ItemListHandler p = (ItemListHandler)createdChild;
					// Same lazy pattern as conditionalFormattings: columns stays null when no
					// id-710 child appears, and it keeps every such child in document order.
					if (columns==null) columns = new ArrayList<ItemListHandler>();
					columns.add(p);
					return;
				}
				// These children are single-valued, so a repeated id overwrites the field and only
				// the last occurrence survives.
				case 1985:sheetViews = (SheetViews2)createdChild;return;
				case 1977:sheetFormat = (SheetFormat)createdChild;return;
				case 1752:printOptions = (PrintOptions)createdChild;return;
				// Ids 1369, 955, 1227 and 1659 have no case in createChild, so these casts depend
				// on the base factory producing the named handler types.
				case 1369:legacyDrawing = (RelationshipRefHandler)createdChild;return;
				case 1625:oleObjects = (ItemList)createdChild;return;
				case 2180:tableParts = (RelationshipList)createdChild;return;
				case 955:drawing = (RelationIdHandler)createdChild;return;
				case 1975:sheetContent = (CustomSheetViews)createdChild;return;
				case 1227:headerFooter = (HeaderFooterSettings)createdChild;return;
				case 1659:pageMargins = (PageMargins)createdChild;return;
				case 878:dimension = (RangeRef)createdChild;return;
				case 1491:mergeCells = (ReferenceList)createdChild;return;
				case 1982:sheetProperties = (SheetPr)createdChild;return;
				case 1879:rowBreaks = (RowBreaks)createdChild;return;
				case 1661:pageSetup = (PageSetup)createdChild;return;
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	@Override
	public final ElementHandler createChild(int namespace, ElementId elementId)
	{
		// Only namespace 28 gets specific classes here; for these fifteen ids the early return
		// bypasses the base factory.
		if (namespace==28)
			switch (elementId.getId())
			{
				case 791:return new SheetViewList(namespace, elementId);
				case 878:return new RangeRef(namespace, elementId);
				case 1661:return new PageSetup(namespace, elementId);
				case 1975:return new CustomSheetViews(namespace, elementId);
				case 1982:return new SheetPr(namespace, elementId);
				case 1983:return new SheetProtection2(namespace, elementId);
				case 1985:return new SheetViews2(namespace, elementId);
				case 710:return new ItemListHandler(namespace, elementId);
				case 729:return new PivotRangeHandler(namespace, elementId);
				case 1491:return new ReferenceList(namespace, elementId);
				case 1625:return new ItemList(namespace, elementId);
				case 1752:return new PrintOptions(namespace, elementId);
				case 1879:return new RowBreaks(namespace, elementId);
				case 1977:return new SheetFormat(namespace, elementId);
				case 2180:return new RelationshipList(namespace, elementId);
			}
		return super.createChild(namespace, elementId);
	}
	
	/**
	 * Each field is null until its child is attached, so code that reads them after parsing must
	 * handle null for any section the sheet lacks.
	 */
	public List<PivotRangeHandler> conditionalFormattings;
	public List<ItemListHandler> columns;
	public SheetViews2 sheetViews;
	public SheetFormat sheetFormat;
	public PrintOptions printOptions;
	public RelationshipRefHandler legacyDrawing;
	public ItemList oleObjects;
	public RelationshipList tableParts;
	public RelationIdHandler drawing;
	public CustomSheetViews sheetContent;
	public HeaderFooterSettings headerFooter;
	public PageMargins pageMargins;
	public RangeRef dimension;
	public ReferenceList mergeCells;
	public SheetPr sheetProperties;
	public RowBreaks rowBreaks;
	public PageSetup pageSetup;
}

/*
 * Receives the top-level sections of a stylesheet and stores seven of them in public fields by
 * element id: borders, cellFormats, colors, fills, fonts, numberFormats and differentialFormats.
 * Ids 633, 634, 2185 and 1036 are accepted without being kept, and any other child or namespace
 * falls through to the base implementation.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class StyleSheetParts extends ElementBase
{
	public StyleSheetParts(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	
	/**
	 * Each field is null until its section is attached, and a repeated section replaces the
	 * earlier one.
	 */
	public ItemListRecord borders;
	public RuleGroup cellFormats;
	public SingleChildHandler colors;
	public NumberFormatsHandler numberFormats;
	public CollectionNode fonts;
	public SizedItemList differentialFormats;
	public ProtectionEntryList fills;
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		if (namespace==28)
			switch (elementId.getId())
			{
				case 633:
				case 634:
				case 2185:return;//ignore
				case 637:cellFormats = (RuleGroup)createdChild;return;
				case 545:borders = (ItemListRecord)createdChild;return;
				case 706:colors = (SingleChildHandler)createdChild;return;
				case 1073:fills = (ProtectionEntryList)createdChild;return;
				case 1127:this.fonts = (CollectionNode)createdChild;return;
				case 1579:numberFormats = (NumberFormatsHandler)createdChild;return;
				case 972:this.differentialFormats = (SizedItemList)createdChild;return;
				case 1036:return;//ignore
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	/**
	 * The lists whose codes the factory pairs with other handlers are built here, so the casts in
	 * reportAttachError hold.
	 */
	@Override
	public final ElementHandler createChild(int namespace, ElementId elementId)
	{
		// Ids 545, 637 and 706 are stored by reportAttachError but built by the base factory, so
		// their casts depend on it returning ItemListRecord, RuleGroup and SingleChildHandler.
		if (namespace==28)
			switch (elementId.getId())
			{
				case 972:return new SizedItemList(namespace, elementId);
				case 1073:return new ProtectionEntryList(namespace, elementId);
				case 1127:return new CollectionNode(namespace, elementId);
				case 1579:return new NumberFormatsHandler(namespace, elementId);
			}
		return super.createChild(namespace, elementId);
	}
}

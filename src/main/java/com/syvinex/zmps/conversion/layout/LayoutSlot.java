package com.syvinex.zmps.conversion.layout;

public final class LayoutSlot
{
	int slot = -1;

	ParagraphLayout container;

	LayoutNode owner;

	/** Offset */
	int position;

	/** Nesting level */
	short level;

	/** Associated data */
	Object payload;

	/** The paragraph of its cell that the slot stands at (CellBox.paragraphIndex), or -1 */
	int lineIndex = -1;

	/**
	 * position is an offset and level a nesting depth. payload starts null.
	 */
	public LayoutSlot(int position, short level, int slot, ParagraphLayout container, LayoutNode owner)
	{
		this.position = position;
		this.level = level;
		this.slot = slot;
		this.container = container;
		this.owner = owner;
	}
}

package com.syvinex.zmps.conversion.layout;

/**
 * How text flows around a floating box: a box's wrap type (1 top and bottom, 2 square, 3 none,
 * 4 tight, 5 through) with the side text may take (both, left, right, largest), or in line
 * with the text.
 */
public enum LayoutMode
{
	UNKNOWN,
	INLINE,
	TOPBOTTOM,
	BEHINDTEXT,
	INFRONTOFTEXT,
	SQUARE_WRAPBOTH,
	SQUARE_WRAPLEFT,
	SQUARE_WRAPRIGHT,
	SQUARE_WRAPLARGEST,
	TIGHT_WRAPBOTH,
	TIGHT_WRAPLEFT,
	TIGHT_WRAPRIGHT,
	TIGHT_WRAPLARGEST,
	THROUGH,
	THROUGH_WRAPBOTH,
	THROUGH_WRAPLEFT,
	THROUGH_WRAPRIGHT;

	/** Modes that let text run beside the box but not across it. */
	private boolean wrapsBeside ()
	{
		return this != UNKNOWN && this != INLINE && this != BEHINDTEXT && this != INFRONTOFTEXT && this != TOPBOTTOM;
	}

	/**
	 * Whether a line starting at x runs into the band from left to right that the box keeps free:
	 * a box that wraps only on its left side blocks everything from its left edge on, one that
	 * wraps only on its right side everything up to its right edge.
	 */
	public final boolean isFree (double x, double left, double right)
	{
		if (this == TOPBOTTOM)
			return true;
		if (!wrapsBeside ())
			return false;
		if (this == SQUARE_WRAPLEFT || this == TIGHT_WRAPLEFT || this == THROUGH_WRAPLEFT)
			return x >= left;
		if (this == SQUARE_WRAPRIGHT || this == TIGHT_WRAPRIGHT || this == THROUGH_WRAPRIGHT)
			return x < right;
		return x >= left && x < right;
	}

	/**
	 * The x where text resumes right of a box at x, width wide, with its right wrap distance: a
	 * floating tight or through box ends at the reach of its outline when one was found.
	 */
	public final double computeSpan (LayoutContext context, double x, int width, int distanceRight, boolean floating, double reach)
	{
		boolean outline = this.ordinal () >= TIGHT_WRAPBOTH.ordinal ();
		if (floating && outline && reach > 0.0)
			return reach + distanceRight;
		return x + width + distanceRight;
	}

	/** The bottom of the band that a box at y, height high, keeps with its wrap distance below. */
	public static double clampToRange (double y, double height, int distanceBelow)
	{
		return y + height + distanceBelow;
	}

	/** Registers the box with the context when text wraps around it; inline boxes flow with the text. */
	public final void applyLayout (LayoutContext context, WrapBox box)
	{
		if (this != INLINE && this != UNKNOWN && !context.boxes.contains (box))
			context.boxes.addElement (box);
	}
}

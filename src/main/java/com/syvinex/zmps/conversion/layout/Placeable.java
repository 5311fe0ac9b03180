package com.syvinex.zmps.conversion.layout;

/**
 * ParagraphLayout interface for placeable objects
 * 
 */
public interface Placeable
{
	/**
	 * Places an object on a given location
	 */
	public void place(double x, double y, boolean measureOnly, double limit,
			LayoutContext ctx);

	/** Sets the position offset */
	public void setOrigin(PointD pos);

	/** Returns width */
	public int getColumn();

	/** Places an object at a given position */
	public void layoutAt(PointD pos, LayoutContext ctx);

	/** Returns the height */
	public int getRow();

	/** The height above the baseline that the object stands on. */
	public int getAscent();

	/** The depth below the baseline. */
	public int getDescent();

	/**
	 * No unit or range is fixed here.
	 */
	public double getRatio();
}

package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

/**
 * Base for layout nodes. Non-abstract hooks default to false or no-op, except isMovable, which
 * defaults to true.
 */
public abstract class LayoutNode
{
	abstract double measureWidth(LayoutContext ctx);

	public boolean hasFlag(int flag)
	{
		return false;
	}

	/**
	 * Adjusts node metrics to target width
	 */
	public void adjustSize(double delta, LayoutContext ctx)
	{
	}

	abstract PointD getPosition();

	abstract PointD computePosition(PointD pos, LayoutContext ctx);

	public boolean isFixed()
	{
		return false;
	}

	abstract boolean isSplit();

	abstract boolean isBreakAfter();

	public boolean canBreakAt(LayoutContext v)
	{
		return false;
	}

	public boolean isKeepTogether()
	{
		return false;
	}

	/**
	 * Finds the first node placed to the right of the given position
	 */
	public static LayoutNode findPlacement(LayoutContext ctx,
			PointD paperSize, PointD contentSize, double frameWidth)
	{
		boolean found = false;
		LayoutNode placement = null;
		int startFrom = 0;

		while (!found)
		{
			placement = ctx.findNode(paperSize, contentSize, frameWidth, startFrom, true);
			if (placement == null)
				break;

			if (placement.getPosition().x > paperSize.x)
				found = true;

			// The search resumes after the last hit's index in ctx.endnotes, so each findNode call
			// skips nodes already seen.
			startFrom = ctx.endnotes.indexOf(placement) + 1;
		}

		return placement;
	}

	/**
	 * Returns true if the content is floating
	 */
	public boolean isFloating()
	{
		return false;
	}

	/**
	 * Returns true if the content clears
	 */
	public boolean isClearing()
	{
		return false;
	}

	/** Returns true if the node is placed at an absolute position rather than in the flow */
	public boolean isAbsolute()
	{
		return false;
	}

	/** Returns true if the node sits in the line of text, neither floating nor placed absolutely */
	public boolean isInline()
	{
		return !isFloating() && !isAbsolute();
	}

	/** Direction of the node's text: 0 horizontal, 1 turned +90 degrees, 2 turned -90 degrees */
	public int rotation()
	{
		return 0;
	}

	/** Returns true if the node marks a column */
	public boolean isColumnMarker()
	{
		return false;
	}

	/** Indicates whether or not the node is already placed by layout */
	public boolean isPlaced()
	{
		return false;
	}

	/**
	 * Prepares the node for layout.
	 */
	public void prepare(LayoutContext ctx)
	{
	}

	/** Returns true if the node is overflowing */
	public boolean isOverflowing()
	{
		return false;
	}

	abstract int getIndex();

	public boolean isMovable()
	{
		return true;
	}

	/**
	 * Finishes layout
	 */
	public void finish(LayoutContext ctx, boolean measureOnly)
	{
	}

	public void adjustFor(LayoutContext ctx, double offset, TextItem item)
	{
		// do nothing
	}

	public double getOffset(short level, double dims)
	{
		return 0.0;
	}

	abstract double getMarginLeft();

	abstract double getMarginRight();

	abstract double getMarginTop();

	abstract double getMarginBottom();

	abstract double getPaddingTop();

	abstract double getPaddingBottom();

	abstract TableLayout getShape();

	abstract boolean fitsWithin(PointD pos, PointD dims, double limit,
			boolean measureOnly, LayoutContext ctx);

	abstract boolean tryPlace(LayoutContext ctx, Object item,
			PointD dims, double param);

	abstract double measureHeight(LayoutContext ctx);

	abstract int getLineCount();

	abstract Vector getLines();

	abstract double getDescent();

	abstract double getBaseline();

	abstract double getAscent();

	abstract double getLength();

	abstract Vector getChildren();

	abstract boolean isBreakBefore();

	abstract int getAlignment();

	abstract void reset();

	abstract boolean isEmpty();

	abstract Vector getRuns();

	abstract boolean isRotated();

	/** The adapters answer this as isPlaced. */
	boolean isContinued()
	{
		return isPlaced();
	}

	abstract int getOrder();

}

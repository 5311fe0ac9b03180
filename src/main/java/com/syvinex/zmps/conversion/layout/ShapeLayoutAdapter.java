package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

/**
 * Adapter to allow use of WrapBox shape objects in Layout and LayoutMath.
 */
public final class ShapeLayoutAdapter extends LayoutNode 
{
	/**
	 * Every query reads the delegate live, so changes to the WrapBox show up straight away.
	 */
	WrapBox delegate;
    // --------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------

	/**
	 * Constructor
	 * @param delegate WrapBox to adapt
	 */
	public ShapeLayoutAdapter(WrapBox delegate) 
	{
		this.delegate = delegate;
	}


    //---------------------------------------------------------------------------
    // Container
    //---------------------------------------------------------------------------

	@Override
	public final Vector getChildren() 
	{
		return null;
	}

    //---------------------------------------------------------------------------
    // Object -  Measurement
    //---------------------------------------------------------------------------
	
	@Override
	public final double measureWidth(LayoutContext context) 
	{		
		return delegate.computeWrapLimit(context);
	}
	
	@Override
	public final double measureHeight(LayoutContext context) 
	{
		return delegate.computeMinY(context);
	}

    //---------------------------------------------------------------------------
    // WrapBox - positioning and distance
    //---------------------------------------------------------------------------
	
	/**
	 * Return the shape position
	 * @return the position point
	 */
	 @Override
	 public final PointD getPosition() 
	 {
		return delegate.position;
	 }
	
	@Override
	public final double getMarginTop() 
	{
		// The right extent is x + column + marginRight. For floating wrap types 4 and 5,
		// computeRightWrapDistance replaces x + column.
		double wrd = delegate.position.x + delegate.getColumn() + delegate.marginRight;
		if (delegate.wrapType == 4 || delegate.wrapType == 5) 
		{				
			if (delegate.floating == true ) 
			{
				wrd = delegate.computeRightWrapDistance() + delegate.marginRight;
			}
		} 
		return wrd;
	}
	
	@Override
	public final double getMarginLeft() 
	{
		// The value is y + row - height.
		return delegate.position.y + delegate.getRow() + -delegate.height;
	}
	
	@Override
	public final double getMarginBottom() 
	{
		return delegate.position.y + delegate.gapBefore;
	}
	
	@Override
	public final double getMarginRight() 
	{
		// For example, x 100 and width 30 give 70. Floating wrap types 4 and 5 use
		// computeLeftWrapDistance instead of x.
		double wrd = delegate.position.x - delegate.width;
		if (delegate.wrapType == 4 || delegate.wrapType == 5) 
		{				
			if (delegate.floating == true ) 
			{
				wrd = delegate.computeLeftWrapDistance() + -delegate.width;
			}
		}
		return wrd;
	}
	
	@Override
	public final double getPaddingTop() 
	{
		// Padding mirrors the margins: top padding is the left extent, and bottom padding is the
		// right extent.
		return this.getMarginRight();
	}

	@Override
	public final double getPaddingBottom() 
	{
		return this.getMarginTop();
	}
	
	@Override
	public final boolean isPlaced() 
	{
		// Null properties count as not placed. Otherwise the result depends on whether the
		// properties hold text.
		DrawShape properties = delegate.getProperties();
		boolean placed = (properties != null);
		if (placed) 
		{
			placed = properties.hasText();
		}
		return placed;
	}
	
    //---------------------------------------------------------------------------
    // WrapBox - offsets
    //---------------------------------------------------------------------------
	
	/**
	 * Returns the row offset of the shape.
	 * @return double ascent value
	 */
	 @Override
	 public final double getAscent() 
	 {
		 return delegate.getRow();
	 }

	 @Override
	 public final double getBaseline() 
	 {
		 return delegate.getColumn();
	 }
	
	 @Override
	 public final double getDescent() 
	 {
		 return 0;
	 }

    //---------------------------------------------------------------------------
    // WrapBox - supporting Layout functionality
    //---------------------------------------------------------------------------

	 @Override
	 public final int getAlignment() 
	 {		
		 return 0;
	 }
	
	@Override
	public final Vector getRuns() 
	{		
		return null;
	}

	@Override
	public final Vector getLines() 
	{
		return null;
	}

	@Override
	public final boolean isBreakBefore() 
	{
		return true;
	}

	@Override
	public final boolean isBreakAfter() 
	{
		return false;
	}

	@Override
	public final boolean isEmpty() 
	{
		return false;
	}

	@Override
	public final boolean isRotated() 
	{
		return false;
	}

	@Override
	public final boolean isSplit() 
	{
		return delegate.locked;
	}

	@Override
	public final TableLayout getShape() 
	{		
		return null;
	}
	
	@Override
	public final void reset() 
	{		
	}

	@Override
	public final PointD computePosition(PointD start, LayoutContext context)
	{	
		
		// Returns the same start instance, so changes made by the caller also affect start.
		return start;
	}

	@Override
	public final boolean hasFlag(int i) 
	{		
		boolean isFlag = false;
		// Without a contour, every flag tests false.
		if (delegate.contour != null) 
		{
			isFlag = (delegate.contour.type == i);
		}
		return isFlag;
	}

	@Override
	public final void adjustSize(double value, LayoutContext context) 
	{
		// Keeps x and moves the shape down by value, or up when value is negative, then lays it
		// out again.
		PointD adjustment = new PointD(delegate.position.x, delegate.position.y + value);
		delegate.layoutAt(adjustment, context);
	}

    //---------------------------------------------------------------------------
    // WrapBox - ordering
    //---------------------------------------------------------------------------


	@Override
	public final int getIndex() 
	{
		return 0;
	}

     
	@Override
	public final int getLineCount() 
	{		
		// The line count reports contentId.
		return delegate.contentId;
	}
	
	@Override
	public final int getOrder() 
	{
		return -1;
	}
	
	@Override
	public final double getLength() 
	{		
		return 0;
	}


    //---------------------------------------------------------------------------
    // Wrap queries
    //---------------------------------------------------------------------------

	@Override
	public final boolean isFixed() 
	{		
		return delegate.hasVerticalWrap();
	}


	/**
	 * Checks whether the shape can be placed at the given point.
	 * @param context layout context.
	 * @param child WrapBox to check against.
	 * @param p point to check at
	 * @param lastY double - vertical distance below previous shape.
	 * @return boolean value for testing wrap point.
	 */
	@Override
	public final boolean tryPlace(LayoutContext context, Object child, PointD p, double lastY)
	{
		boolean test = true;
		
		// A non-anchored shape checked from within a line never blocks placement. Any other case
		// casts child to WrapBox, which must hold.
		if ((context.currentElement() instanceof LineAdapter) && !delegate.isAnchoredToContent()) 
		{
			test = false;
		}
		else 
		{
			WrapBox wrap = (WrapBox)child;
			test = delegate.isBlockedBy(context, wrap, p, lastY);
		}
		return test;
	}
	
	/**
	 * Wrap check using points truncated to integer values.
	 * @param position PointD location of current point in text frame, may be null.
	 * @param p PointD location of start point 
	 * @param column double value indicating column size.
	 * @param negate boolean value flag 
	 * @param context layout context
	 * @return boolean value for testing wrap point.
	 */
	@Override
	public final boolean fitsWithin(PointD position, PointD p, double column, boolean negate, LayoutContext context)
	{
		boolean test = true;
		if ((context.currentElement() instanceof LineAdapter) && !(delegate.isAnchoredToContent())) 
		{
			test = false;
		} 
		else 
		{
			// Coordinates are truncated toward zero, for example (12.9, -3.7) becomes (12, -3).
			// min stays null when position is null.
			PointD max = new PointD((int)p.x, (int)p.y);
			PointD min = null;
			if (position != null) 
			{
				min = new PointD((int)position.x, (int)position.y);
			}
			test = delegate.checkWrapAt(min, max, column, negate, context);
		}
		return test;
	}
	
	@Override
	public final boolean canBreakAt(LayoutContext context) 
	{
		return delegate.isThroughWrap();
	}
	
	@Override
	public final boolean isAbsolute() 
	{		
		return delegate.isTopBottom();
	}
	
	@Override
	public final boolean isKeepTogether() 
	{		
		// Uses the same anchored-to-content test that tryPlace and fitsWithin apply.
		return delegate.isAnchoredToContent();
	}
	
	@Override
	public final boolean isFloating() 
	{		
		// Gives the same answer as isFixed.
		return delegate.hasVerticalWrap();
	}

}

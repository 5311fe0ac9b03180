package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.Log;

import java.util.Vector;

/**
 * Layout node used for the text layout of a drawing shape.
 */
public final class TextLayoutAdapter extends LayoutNode 
{
	/**
	 * Every query reads through context.drawShape, so that shape must be set before any method
	 * runs.
	 */
	public TextLayoutAdapter(InlineLayout layout, LayoutContext shape) 
	{
		this.context = layout;
		this.shape = shape;
	}
	
    /**
     * Returns the text items of the shape.
     */
	@Override
	public final Vector getChildren()
	{
		// Returns the shape's own vector, so changes made by a caller are seen by the shape.
		return context.drawShape.textItems;
	}

	@Override
	public final boolean isPlaced() 
	{
		return true;
	}
	
	@Override
	public final int getIndex() 
	{
		int shapeIndex = context.drawShape.textAnchorMode ;
		// Anchor mode 5 is reported as index 1. Every other mode is returned unchanged.
		switch (context.drawShape.textAnchorMode)
		{
		case 5:
			shapeIndex = 1;
			break;
		default: 
			break;
		}
		return shapeIndex;
	}

	@Override
	public final boolean isSplit() 
	{
		return false;
	}

	@Override
	public final double getMarginTop() 
	{
		double top;
		double boxWidth = context.drawShape.getBoxWidth();
		double firstX = context.drawShape.position.x;
		// The shape counts as rotated only when its text is vertical and the rotation is positive.
		// In that case the full width and offset.x replace the box values.
		boolean rotated = context.drawShape.verticalText && getRotation() > 0;

		if (rotated) 
		{
			boxWidth = context.drawShape.getWidth();
			firstX = context.drawShape.offset.x;
		}

		double marginRight = getMarginRight();

		double width = context.drawShape.textExtent.getSize();
		// Insets are divided by 635.0 before they are combined with positions.
		double insetLeft = context.drawShape.insetLeft / 635.0;
		double insetRight = context.drawShape.insetRight / 635.0;
		boolean noMargin = context.drawShape.getNoTextMargin();
		// Mode 1 uses getMarginLeft and mode 2 uses getMarginBottom. computeLeftPosition maps the
		// two the other way round.
		if (context.drawShape.textAnchorMode == 1)
		{
			top = getMarginLeft();
		}
		else if (context.drawShape.textAnchorMode == 2)
		{
			top = getMarginBottom();
		}
		else 
		{
			if (noMargin) width = 0;
			// Guide values are initialised before hasGuides and the computeText calls read them.
			context.drawShape.initGuideValues();
			if (context.drawShape.hasGuides())
			{
				double textL = context.drawShape.computeTextLeft(rotated);
				if (context.drawShape.textHidden) textL = 0;

				if (rotated) 
				{
					double textR = context.drawShape.computeTextRight(rotated);
					if (context.drawShape.isWarpedText(-1))
					{
						boxWidth = textR;
					}
				}
				else
				{
					double textR = context.drawShape.computeTextRight(rotated);
					if (context.drawShape.textHidden) textR = 0;
					if (textR > 0) 
					{
						boxWidth = textR;
					}
				}

				boxWidth -= insetLeft;
				// A text extent no wider than the guide left offset is dropped entirely.
				if (width <= textL)
					width = 0;

				// With guides, the start moves from the shape x to the computed left position.
				firstX = marginRight;
			}
			// For example, firstX 100, boxWidth 200, width 40 and insetRight 1 give 100 + (200 -
			// 20) - 1 = 279. The result is truncated to an int.
			top = (int)(firstX + (boxWidth - width / 2.0) - insetRight);
		}
		return top;
	}
	
	@Override
	public final double getMarginBottom() 
	{
		return computeTopPosition(context.drawShape.position);
	}

	@Override
	public final double getMarginLeft() 
	{
		double bottom;
		double boxHeight;
		double firstY;
		boolean rotated;

		boxHeight = context.drawShape.getBoxHeight();
		firstY = context.drawShape.position.y;
		rotated = false;

		if (context.drawShape.verticalText && getRotation() > 0)
		{
			rotated = true;
			firstY = context.drawShape.offset.y;
			boxHeight = context.drawShape.getHeight();
		}

		bottom = firstY;
		context.drawShape.initGuideValues();
		if (context.drawShape.hasGuides())
		{
			double textBottom = context.drawShape.computeTextBottom(rotated);
			if (!context.drawShape.textHidden) boxHeight = textBottom;
		}
		double insetBottom = context.drawShape.insetBottom / 635.0;
		// For example, firstY 50, boxHeight 300 and insetBottom 1270 (which is 2 after dividing by
		// 635.0) give 348, truncated to an int.
		bottom = (int)(bottom + (boxHeight - insetBottom));
		return bottom;
	}
	
	@Override
	public final double getMarginRight() 
	{
		return computeLeftPosition(context.drawShape.position);
	}
	
	@Override
	public final double getPaddingTop() 
	{
		double paddingTop = context.drawShape.insetLeft / 635;
		paddingTop += context.drawShape.textExtent.getSize() / 2;
		paddingTop += context.drawShape.position.x;
		return paddingTop;
	}

	@Override
	public final double getPaddingBottom() 
	{
		double boxWidth = context.drawShape.getBoxWidth();
		return context.drawShape.position.x + boxWidth - (context.drawShape.insetRight / 635.0);
	}

	@Override
	public final PointD getPosition() 
	{
		return context.drawShape.position;
	}

	@Override
	public final TableLayout getShape() 
	{
		return null;
	}
	
	@Override
	public final Vector getLines() 
	{
		// The empty vector is created on the shape itself, so this method never returns null and
		// later calls share that vector.
		if (context.drawShape.children == null) 
		{
			context.drawShape.children = new Vector();
		}
		return context.drawShape.children;
	}

	@Override
	public final int getLineCount() 
	{
		return -1;
	}

	@Override
	public final boolean isBreakBefore() 
	{
		return context.drawShape.wordWrap;
	}

	@Override
	public final boolean isBreakAfter() 
	{
		return context.drawShape.noClip;
	}

	@Override
	public final double getBaseline() 
	{
		return context.drawShape.getBoxWidth();
	}

	@Override
	public final double getAscent() 
	{
		return context.drawShape.getBoxHeight();
	}
	
	@Override
	public final double getDescent() 
	{
		double ascent = 0;
		if (context.drawShape.hasGuides()) 
		{
			ascent = context.drawShape.computeTextRight(false);
		}
		return ascent;
	}

	@Override
	public final int getAlignment() 
	{
		// Reports zIndex, and each call to reset() raises the value this method returns.
		return context.drawShape.zIndex;
	}

	@Override
	public final void reset() 
	{
		context.drawShape.zIndex++;
	}

	@Override
	public final boolean isEmpty() 
	{
		return false;
	}

	/**
	 * @return true
	 */
	@Override
	public final boolean isOverflowing() 
	{			
		return true;
	}
	
	@Override
	public final Vector getRuns() 
	{
		return null;
	}

	public static boolean hasTextShape(LayoutContext shape)
	{
		int index;
		TextLayoutAdapter text = null;

		// Scans the stack from the top down and stops at the first text adapter. An empty stack
		// returns false.
		for (index = (shape.elementStack.size() - 1); index >= 0; index--) 
		{
			LayoutNode node = (LayoutNode) shape.elementStack.elementAt(index);
			if (node instanceof TextLayoutAdapter) 
			{
				text = (TextLayoutAdapter) node;
				break;
			}
		}
		return (text != null);
	}

	@Override
	public final PointD computePosition(PointD start, LayoutContext context)
	{
		PointD pnt = this.context.drawShape.computeTextOffset(start);
		// Only anchor mode 0 replaces the offset from computeTextOffset with computed left and top
		// positions.
		if (this.context.drawShape.textAnchorMode == 0) 
		{
			// Guide logging in computeLeftPosition is switched on only for this call. It is
			// switched off again before computeTopPosition.
			verbose = true;
			pnt.x = computeLeftPosition(start);
			verbose = false;
			pnt.y = computeTopPosition(start);
		}
		Log.logPrintf(3, "Text start position for shape %d:%.2f,%.2f\n", this.context.drawShape.shapeType, pnt.x, pnt.y);
		Log.logPrintf(3, "  Rotation = %.2f\n", getRotation());
		return pnt;
	}

	@Override
	public final double getLength() 
	{
		return context.drawShape.rotation;
	}

	@Override
	public final boolean tryPlace(LayoutContext context, Object child, PointD point, double verticalOffset) 
	{
		return false;
	}
	@Override
	public final boolean fitsWithin(PointD next, PointD currentPoint, double verticalOffset, boolean wrap, LayoutContext context) 
	{
		return false;
	}
	@Override
	public final boolean isRotated() 
	{
		return context.drawShape.textFrame != null;  
	}
	@Override
	public final int getOrder() 
	{
		return context.drawShape.textAlign;
	}

	@Override
	public final double measureWidth(LayoutContext context) 
	{
		return -1;
	}
	
	@Override
	public final double measureHeight(LayoutContext context) 
	{
		return -1;
	}
	
	private double computeTopPosition(PointD start)
	{
		boolean rotated = context.drawShape.isVertical();
		double insetTop = context.drawShape.insetTop / 635.0;
		double firstY = start.y;
		double ascent = context.drawShape.textExtent.getSize() / 2;
		// With no text margin, half the text extent is not added.
		if (context.drawShape.noTextMargin) ascent = 0;
		if (context.drawShape.verticalText && rotated) firstY = context.drawShape.offset.y;

		double top = 0;
		context.drawShape.initGuideValues();
		if (context.drawShape.hasGuides())
		{
			double textT = context.drawShape.computeTextTop(true);
            double textTop = context.drawShape.computeTextTop(false);
            if (context.drawShape.textHidden) textTop = 0;

			if (context.drawShape.verticalText && rotated)
			{
				double textLeft = context.drawShape.computeTextLeft(false);
				// A zero left offset falls back to computeTextTop(true).
				if (textLeft == 0) textLeft = textT;
				top = (int)(firstY + textLeft);
				// If the guide offset already covers half the extent, that half is not added
				// again.
				if (ascent <= textLeft) ascent = 0;	
				Log.logPrintf(3, "Top margin - inscribed text top offset = %.2f\n", textLeft);
			}
			else 
			{
				top = (int)(firstY + textTop);
				if (ascent <= textTop) ascent = 0;	
				Log.logPrintf(3, "Top margin - inscribed text top offset = %.2f\n", textTop);
			}
			top = (int)(top + insetTop);
			Log.logPrintf(3, "             inscribed text height = %.2f\n",  context.drawShape.computeTextBottom(context.drawShape.verticalText));
		}
		else 
		{
			top = (int)(firstY + insetTop);
		}
		// Half the extent is added last. Each step is truncated to an int along the way.
		top = (int)(ascent + top);

		return top;
	}

	private double computeLeftPosition(PointD start)
	{
		double left;
		boolean noMargin = context.drawShape.getNoTextMargin();
		left = start.x;
		double ascent = context.drawShape.textExtent.getSize();
		double insetLeft = context.drawShape.insetLeft / 635;
		boolean rotated = false;

		if (context.drawShape.verticalText && getRotation() > 0)
		{
			rotated = true;
			left = context.drawShape.offset.x;
		}
		if (context.drawShape.textAnchorMode == 1)
		{
			left = getMarginBottom();
		}
		else if (context.drawShape.textAnchorMode == 2)
		{
			left = getMarginLeft();
		}
		else 
		{
			if (noMargin) ascent = 0;

			context.drawShape.initGuideValues();
			if (context.drawShape.hasGuides())
			{ 
				double textL = context.drawShape.computeTextLeft(rotated);
				if (context.drawShape.textHidden) textL = 0;

				double textR = context.drawShape.computeTextRight(rotated);
				if (verbose) 
				{		
					Log.logPrintf(3, "Left margin - inscribed text left offset = %.2f\n", textL);
					Log.logPrintf(3, "              inscribed text width = %.2f\n", textR);
				}
				if (rotated) 
				{
					// When rotated, the logged left offset is replaced by the text limit.
					textL = context.drawShape.getTextLimit(PropertySet.Flags.ROTATION);
				}
				left += textL;
				if (ascent <= textL) ascent = 0;
			}
			// Unlike the top position, this result is not truncated. For example, 50 + 20/2 + 2
			// gives 62.
			left = left + (ascent / 2.0 + insetLeft);
		}
		return left;
	}

	private double getRotation() 
	{
		// Rotation is stored in units of 1/65536
		double rotation = context.drawShape.getRotation(PropertySet.Flags.ROTATION) / 65536;

		return rotation;
	}

	private boolean verbose = false;
	private LayoutContext shape;
	InlineLayout context;
}

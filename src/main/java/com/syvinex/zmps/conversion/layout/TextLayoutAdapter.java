/*
 * Adapts the text frame of a drawing shape, reached through context.box, to the LayoutNode queries
 * used by layout. Edge queries start from the box position, or the box offset for rotated vertical
 * text, then add stroke width, insets divided by 635 and, when the box has guides, the guide text
 * offsets. Text anchor mode picks the path: modes 1 and 2 reuse the y-based results for the
 * x-based ones, other modes compute them from width and guides. reset and getAlignment share the
 * box's zIndex counter.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.Log;

import java.util.Vector;

/**
 * Layout node used for the text layout of a drawing shape.
 */
public final class TextLayoutAdapter extends LayoutNode 
{
	/**
	 * Every query reads through context.box, so that shape must be set before any method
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
		// Returns the box's own vector, not a copy, so changes made by a caller show up in the
		// box.
		return context.box.textItems;
	}

	@Override
	public final boolean isPlaced() 
	{
		return true;
	}
	
	@Override
	public final int getIndex() 
	{
		// Anchor mode 5 is reported as 1 and every other mode passes through unchanged; for
		// example 2 stays 2.
		int shapeIndex = context.box.textAnchorMode ;
		switch (context.box.textAnchorMode)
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
		double boxWidth = context.box.getBoxWidth();
		double firstX = context.box.position.x;
		// Rotated vertical text measures from the box offset and its plain width instead of
		// position.x and the box width.
		boolean rotated = context.box.verticalText && getRotation() > 0;

		if (rotated) 
		{
			boxWidth = context.box.getWidth();
			firstX = context.box.offset.x;
		}

		double marginRight = getMarginRight();

		double width = context.box.strokeStyle.getStrokeWidth();
		double insetLeft = context.box.insetLeft / 635.0;
		double insetRight = context.box.insetRight / 635.0;
		boolean noMargin = context.box.getNoTextMargin();
		// Modes 1 and 2 take the y-based results of getMarginLeft and getMarginBottom and skip the
		// width, stroke and inset arithmetic below.
		if (context.box.textAnchorMode == 1)
		{
			top = getMarginLeft();
		}
		else if (context.box.textAnchorMode == 2)
		{
			top = getMarginBottom();
		}
		else 
		{
			if (noMargin) width = 0;
			context.box.initGuideValues();
			if (context.box.hasGuides())
			{
				double textL = context.box.computeTextLeft(rotated);
				if (context.box.textHidden) textL = 0;

				if (rotated) 
				{
					double textR = context.box.computeTextRight(rotated);
					if (context.box.isWarpedText(-1))
					{
						boxWidth = textR;
					}
				}
				else
				{
					double textR = context.box.computeTextRight(rotated);
					if (context.box.textHidden) textR = 0;
					// A positive guide right offset replaces the box width; hidden text forces it
					// to 0, so the box width is kept.
					if (textR > 0) 
					{
						boxWidth = textR;
					}
				}

				boxWidth -= insetLeft;
				// The stroke is dropped when the guide left offset already covers it, and the
				// start then becomes the left text edge from getMarginRight.
				if (width <= textL)
					width = 0;

				firstX = marginRight;
			}
			// Example without guides: firstX 100, boxWidth 200, stroke 4, insetRight 635 gives 100
			// + (200 - 2) - 1 = 297, truncated to an int.
			top = (int)(firstX + (boxWidth - width / 2.0) - insetRight);
		}
		return top;
	}
	
	@Override
	public final double getMarginBottom() 
	{
		return computeTopPosition(context.box.position);
	}

	@Override
	public final double getMarginLeft() 
	{
		double bottom;
		double boxHeight;
		double firstY;
		boolean rotated;

		boxHeight = context.box.getBoxHeight();
		firstY = context.box.position.y;
		rotated = false;

		if (context.box.verticalText && getRotation() > 0)
		{
			rotated = true;
			firstY = context.box.offset.y;
			boxHeight = context.box.getHeight();
		}

		bottom = firstY;
		context.box.initGuideValues();
		if (context.box.hasGuides())
		{
			double textBottom = context.box.computeTextBottom(rotated);
			// Hidden text keeps the box height even when guides exist.
			if (!context.box.textHidden) boxHeight = textBottom;
		}
		double insetBottom = context.box.insetBottom / 635.0;
		// Example: firstY 50, boxHeight 80, insetBottom 1270 gives (int)(50 + 78) = 128.
		bottom = (int)(bottom + (boxHeight - insetBottom));
		return bottom;
	}
	
	@Override
	public final double getMarginRight() 
	{
		return computeLeftPosition(context.box.position);
	}
	
	@Override
	public final double getPaddingTop() 
	{
		double paddingTop = context.box.insetLeft / 635;
		paddingTop += context.box.strokeStyle.getStrokeWidth() / 2;
		// Left text edge without guides or the no-margin flag: left inset, then half the stroke,
		// then position.x.
		paddingTop += context.box.position.x;
		return paddingTop;
	}

	@Override
	public final double getPaddingBottom() 
	{
		double boxWidth = context.box.getBoxWidth();
		return context.box.position.x + boxWidth - (context.box.insetRight / 635.0);
	}

	@Override
	public final PointD getPosition() 
	{
		return context.box.position;
	}

	@Override
	public final TableLayout getShape() 
	{
		return null;
	}
	
	@Override
	public final Vector getLines() 
	{
		// Created on first request and stored on the box, so later calls return the same vector
		// and callers never receive null.
		if (context.box.children == null) 
		{
			context.box.children = new Vector();
		}
		return context.box.children;
	}

	@Override
	public final int getLineCount() 
	{
		return -1;
	}

	@Override
	public final boolean isBreakBefore() 
	{
		return context.box.wordWrap;
	}

	@Override
	public final boolean isBreakAfter() 
	{
		return context.box.noClip;
	}

	@Override
	public final double getBaseline() 
	{
		return context.box.getBoxWidth();
	}

	@Override
	public final double getAscent() 
	{
		return context.box.getBoxHeight();
	}
	
	@Override
	public final double getDescent() 
	{
		double ascent = 0;
		if (context.box.hasGuides()) 
		{
			ascent = context.box.computeTextRight(false);
		}
		return ascent;
	}

	@Override
	public final int getAlignment() 
	{
		return context.box.zIndex;
	}

	@Override
	public final void reset() 
	{
		// Each reset raises the value getAlignment returns by one.
		context.box.zIndex++;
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

		// Walks the element stack from the top down and stops at the first text adapter; an empty
		// stack returns false.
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
		PointD pnt = this.context.box.computeTextOffset(start);
		// Only anchor mode 0 overrides the box's own text offset, using the inset and guide based
		// left and top edges measured from start.
		if (this.context.box.textAnchorMode == 0) 
		{
			// verbose is on only around this call, so computeLeftPosition logs its guide offsets
			// on this path but not when reached through getMarginRight.
			verbose = true;
			pnt.x = computeLeftPosition(start);
			verbose = false;
			pnt.y = computeTopPosition(start);
		}
		Log.logPrintf(3, "Text start position for shape %d:%.2f,%.2f\n", this.context.box.shapeType, pnt.x, pnt.y);
		Log.logPrintf(3, "  Rotation = %.2f\n", getRotation());
		return pnt;
	}

	@Override
	public final double getLength() 
	{
		return context.box.rotation;
	}

	@Override
	public final boolean tryPlace(LayoutContext context, Object child, PointD point, double verticalOffset) 
	{
		// This node never accepts placement or fit tests; both always answer false.
		return false;
	}
	@Override
	public final boolean fitsWithin(PointD next, PointD currentPoint, double verticalOffset, boolean wrap, LayoutContext context) 
	{
		return false;
	}
	/** Vertical text in the shape runs turned +90 degrees */
	@Override
	public int rotation()
	{
		return context.box.verticalText ? 1 : 0;
	}

	@Override
	public final boolean isRotated() 
	{
		return context.box.textFrame != null;  
	}
	@Override
	public final int getOrder() 
	{
		return context.box.textAlign;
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
		// Unlike the other edge helpers, rotation here comes from isVertical rather than
		// getRotation.
		boolean rotated = context.box.isVertical();
		double insetTop = context.box.insetTop / 635.0;
		double firstY = start.y;
		double ascent = context.box.strokeStyle.getStrokeWidth() / 2;
		// Half the stroke width pads the top unless the box asks for no text margin.
		if (context.box.noTextMargin) ascent = 0;
		if (context.box.verticalText && rotated) firstY = context.box.offset.y;

		double top = 0;
		context.box.initGuideValues();
		if (context.box.hasGuides())
		{
			double textT = context.box.computeTextTop(true);
            double textTop = context.box.computeTextTop(false);
            if (context.box.textHidden) textTop = 0;

			if (context.box.verticalText && rotated)
			{
				double textLeft = context.box.computeTextLeft(false);
				// A zero left guide offset falls back to the rotated guide top.
				if (textLeft == 0) textLeft = textT;
				top = (int)(firstY + textLeft);
				if (ascent <= textLeft) ascent = 0;	
				Log.logPrintf(3, "Top margin - inscribed text top offset = %.2f\n", textLeft);
			}
			else 
			{
				top = (int)(firstY + textTop);
				if (ascent <= textTop) ascent = 0;	
				Log.logPrintf(3, "Top margin - inscribed text top offset = %.2f\n", textTop);
			}
			// Worked: start.y 40, guide top 10, insetTop 635, stroke 4: ascent 2 is dropped
			// because 2 <= 10, so top = 40 + 10 + 1 + 0 = 51.
			top = (int)(top + insetTop);
			Log.logPrintf(3, "             inscribed text height = %.2f\n",  context.box.computeTextBottom(context.box.verticalText));
		}
		else 
		{
			// Without guides the stroke half is kept: top = firstY + insetTop + ascent.
			top = (int)(firstY + insetTop);
		}
		top = (int)(ascent + top);

		return top;
	}

	private double computeLeftPosition(PointD start)
	{
		double left;
		boolean noMargin = context.box.getNoTextMargin();
		left = start.x;
		double ascent = context.box.strokeStyle.getStrokeWidth();
		double insetLeft = context.box.insetLeft / 635;
		boolean rotated = false;

		if (context.box.verticalText && getRotation() > 0)
		{
			rotated = true;
			left = context.box.offset.x;
		}
		// Modes 1 and 2 return the y-based edges directly, with no stroke or inset added.
		if (context.box.textAnchorMode == 1)
		{
			left = getMarginBottom();
		}
		else if (context.box.textAnchorMode == 2)
		{
			left = getMarginLeft();
		}
		else 
		{
			if (noMargin) ascent = 0;

			context.box.initGuideValues();
			if (context.box.hasGuides())
			{ 
				double textL = context.box.computeTextLeft(rotated);
				if (context.box.textHidden) textL = 0;

				double textR = context.box.computeTextRight(rotated);
				if (verbose) 
				{		
					Log.logPrintf(3, "Left margin - inscribed text left offset = %.2f\n", textL);
					Log.logPrintf(3, "              inscribed text width = %.2f\n", textR);
				}
				if (rotated) 
				{
					// Rotated text replaces the guide left offset with the box text limit, after
					// the guide values were logged.
					textL = context.box.getTextLimit(0);
				}
				left += textL;
				if (ascent <= textL) ascent = 0;
			}
			// Example: start.x 100, guide left 5, stroke 4 dropped since 4 <= 5, inset 0 gives
			// 105; without guides it is 100 + 2 + inset.
			left = left + (ascent / 2.0 + insetLeft);
		}
		return left;
	}

	private double getRotation() 
	{
		// Rotation is stored in units of 1/65536
		double rotation = context.box.getRotation(0) / 65536;

		return rotation;
	}

	private boolean verbose = false;
	private LayoutContext shape;
	InlineLayout context;
}

package com.syvinex.zmps.conversion.layout;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A section's page set-up (paper, margins, header and footer distances, columns, page borders,
 * numbering) in twips, and the section's place while it is laid out. The static helpers work on
 * the item lists that the layout engine passes between lines, columns and pages.
 */
public class PageLayout
{
	/** The four page borders (0 top, 1 left, 2 bottom, 3 right). */
	public static final class Borders
	{
		private final double[] width = new double[4];
		private final int[] type = new int[4];
		private final int[] color = new int[4];

		public final void setWidth (int side, double w) { width[side] = w; }
		public final void setType (int side, int t) { type[side] = t; }
		public final void setColor (int side, int c) { color[side] = c; }
		public final double getWidth (int side) { return width[side]; }
		public final int getType (int side) { return type[side]; }
		public final int getColor (int side) { return color[side]; }
		/** Whether the side has a border to draw. */
		public final boolean set (int side) { return type[side] != 0 && width[side] > 0.0; }
		public final void set (int side, BorderSegment b) { width[side] = b.weight; type[side] = b.type; color[side] = b.color; }
	}

	public int pageHeight = 15840;
	public int pageWidth = 12240;
	public int topMargin = 1440;
	public int bottomMargin = 1440;
	private int leftMargin = 1800;
	private int rightMargin = 1800;
	private int headerMargin = 720;
	private int footerMargin = 720;
	private int headerIndent;
	private int footerIndent;
	private int notePageWidth;
	private int notePageHeight;
	private int startPageNumber;
	public int topMarginTwips;
	public int bottomMarginTwips;
	public int marginLeft;
	public int marginTop;
	public int headerDistance = 720;
	public int footerDistance = 720;
	public int gutter;
	public int gutterPosition;
	public boolean titlePage;
	public boolean differentFirstPage;
	public int breakType = 2;
	public int breakCode;
	public int layoutMode;
	public int textFlow;
	public int textDirection;
	public int linePitch;
	public int dopFlag;
	public int dopValue;

	/**
	 * Measures each of a cell's text items again with its font before it is drawn; returns
	 * whether any width changed, so that a cell sized by its content takes the new width.
	 */
	public final boolean autoFit (LayoutContext context, Vector items)
	{
		boolean changed = false;
		for (int i = 0; items != null && i < items.size (); i++)
		{
			TextItem t = (TextItem) items.elementAt (i);
			if (t.font == null || t.text == null)
				continue;
			double w = t.font.textWidth (t.text, true);
			if (w != t.textWidth)
			{
				t.textWidth = w;
				changed = true;
			}
		}
		return changed;
	}

	public int maxColumns = 45;
	public int minColumnWidth = 1;
	public int columnCount = 1;
	public int columnSpacing = 720;
	public int defaultColumnSpace = 720;
	public boolean evenlySpaced = true;
	public boolean equalWidth = true;
	public boolean lineBetweenColumns;
	public boolean separator;
	public int[] columnWidths = new int[maxColumns];
	public int[] columnSeparations = new int[maxColumns];
	public int[] columnSpaces = new int[maxColumns];
	public int currentColumn;
	public double columnWidth;
	public int indent;

	public Borders borders = new Borders();
	public int topBorderMargin;
	public int leftBorderMargin;
	public int bottomBorderMargin;
	public int rightBorderMargin;
	public int firstBorderSpace;
	public int secondBorderSpace;
	public int thirdBorderSpace;
	public int fourthBorderSpace;
	public int borderDisplay;
	public int borderOffsetFrom;
	public int borderZOrder;
	public int pageBorderApply;
	public int pageBorderDepth;
	public int pageBorderOffset;
	public int numberingFormat;
	public int numberingStart;

	/** Where the section stands while laid out, in the output's units. */
	public double sectionX;
	public double sectionY;
	public double cursorX;
	public double cursorY;
	public double width;
	public double height;
	public PointD origin;
	public int startId;

	/** Where layout stands in the section: page, column and pen, in twips from the page's corner. */
	public int index;
	public int pageIndex;
	public int pageNumber = -1;
	public int startPage;
	public int columnIndex;
	public int columns = 1;
	public int totalColumns = 1;
	public int columnGap;
	public int[] columnOrder = new int[maxColumns];
	public boolean columnsLocked;
	public int columnMode;
	public int orientation;
	public double currentX;
	public double currentY;
	public double penX;
	public double penY;
	public double startY;
	public double maxY;
	public double top;
	public double shiftX;
	public double shiftY;
	public PointD drawOffset;
	public int pageHeightPx = 15840;
	public int pageWidthPx = 12240;
	public double sectionWidth = 12240;
	public double sectionHeight = 15840;
	public int slideWidth;
	public int slideHeight;
	public int pageRight = 12240;
	public int pageBottom = 15840;
	public int marginLow;
	public int marginHigh;
	public int pageFlags;
	public int pendingCount;
	public boolean forcedBreak;
	public boolean fromPrevious;
	public boolean limitToPage;
	public boolean mirrored;
	public boolean spanningEnabled = true;
	public boolean suppressed;
	private int pageCount;

	public PageLayout ()
	{
	}

	public PageLayout (int pageHeight, int pageWidth)
	{
		this.pageHeight = pageHeight;
		this.pageWidth = pageWidth;
		setHeight (pageHeight);
		setWidth (pageWidth);
	}

	/** Sets the page's size; the section's extent and right and bottom edges follow it. */
	public final void setWidth (int w)
	{
		pageWidth = w;
		pageWidthPx = w;
		sectionWidth = w;
		pageRight = w;
	}

	public final void setHeight (int h)
	{
		pageHeight = h;
		pageHeightPx = h;
		sectionHeight = h;
		pageBottom = h;
	}

	public final int getWidth ()
	{
		return pageWidth;
	}

	public final int getHeight ()
	{
		return pageHeight;
	}

	/** Moves the pen, and the section's current point, to p. */
	public final void moveTo (PointD p)
	{
		currentX = p.x;
		currentY = p.y;
		cursorX = p.x;
		cursorY = p.y;
	}

	public final void setPosition (PointD p)
	{
		moveTo (p);
	}

	public final void setOrigin (PointD p)
	{
		origin = p;
	}

	/** Counts a new page of the section and makes it current. */
	public final void notePage ()
	{
		pageNumber = (startPageNumber > 0 ? startPageNumber : 1) + pageCount;
		pageCount++;
		columnIndex = 0;
		currentColumn = 0;
	}

	public final int getPageCount () { return pageCount; }
	public final int lastPage () { return pageCount - 1; }
	public final int getPageNumber () { return pageNumber; }
	public final int getCurrentColumn () { return currentColumn; }
	public final double getColumnWidth () { return columnWidthOf (columnIndex); }
	public final int topMargin (int column) { return getTopMargin (pageIndex); }
	public final int bottomMargin (int column) { return getBottomMargin (pageIndex); }
	public final int getHeaderHeight () { return marginHeight (pageIndex); }
	public final int getContentHeight () { return pageHeight - getTopMargin (pageIndex) - getBottomMargin (pageIndex); }
	public final double getContentRight () { return pageWidth - getRightMargin (pageIndex); }
	/** The left edge of the text in the current column, from which tab stops count (ParagraphLayout). */
	public final double getTopLimit (LayoutContext context) { return getStartEdge (context); }
	/** The top of the body on the page. */
	private double bodyTop () { return sectionY + getTopMargin (pageIndex); }
	public final double getLeftLimit (LayoutContext context) { return leftLimit (context); }
	public final double getRightLimit (LayoutContext context) { return rightLimit (context); }
	/** The left and right edges of the current column. */
	/** The text area's edges: those of the column, or of the table cell or text box that layout is in. */
	public final double getStartEdge (LayoutContext context)
	{
		if (context != null && context.textBox != null)
			return context.textBox.getPaddingTop();
		CellBox cell = context != null && context.table != null ? context.currentCell : null;
		if (cell != null && cell.position != null)
			return cell.position.x + cell.leftMargin;
		return sectionX + leftMargin (columnIndex);
	}
	public final double getEndEdge (LayoutContext context)
	{
		if (context != null && context.textBox != null)
			return context.chartMode && !context.textBox.isBreakBefore() ? Integer.MAX_VALUE : context.textBox.getPaddingBottom();
		CellBox cell = context != null && context.table != null ? context.currentCell : null;
		if (cell != null && cell.position != null)
			return cell.position.x + cell.effectiveWidth() - cell.rightMargin;
		return getStartEdge (context) + columnWidthOf (columnIndex);
	}
	public final double leftEdge () { return getStartEdge (null); }
	/** The left and right margins of the text in the current column, on the page. */
	public final double leftMargin (LayoutContext context) { return getStartEdge (context); }
	public final double rightMargin (LayoutContext context) { return getEndEdge (context); }
	/** With whole set, the edges of the body across all columns, else of the current column. */
	public final double leftEdge (LayoutContext context, boolean whole) { return whole ? leftLimit (context) : getStartEdge (context); }
	public final double rightEdge (LayoutContext context, boolean whole) { return whole ? rightLimit (context) : getEndEdge (context); }

	public final void setGridPitch (int p) { linePitch = p; }
	public final void setTopMargin (int v) { topMargin = v; }
	public final void setTopMargin (short v) { topMargin = v; }
	public final int setBottomMargin (int v) { return bottomMargin = v; }
	public final void setLeftMargin (int v) { leftMargin = v; }
	public final int setRightMargin (int v) { return rightMargin = v; }
	public final void setHeaderMargin (int v) { headerMargin = v; headerDistance = v; }
	public final void setFooterMargin (int v) { footerMargin = v; footerDistance = v; }
	public final void setHeaderIndent (int v) { headerIndent = v; }
	public final void setFooterIndent (int v) { footerIndent = v; }
	public final void setPaperWidth (int v) { pageWidth = v; }
	public final void setPaperHeight (int v) { pageHeight = v; }
	public final void setStartPageNumber (int v) { startPageNumber = v; }
	public final void notePageWidth (int v) { notePageWidth = v; pageWidth = v; }
	public final void notePageHeight (int v) { notePageHeight = v; pageHeight = v; }

	/**
	 * The margins of a page; page 0 is the first. A title page (different first page) keeps the
	 * same margins, the header and footer distances only change what they hold.
	 */
	public final int getTopMargin (int page) { return topMargin; }
	public final int getBottomMargin (int page) { return bottomMargin; }
	public final int getLeftMargin (int page) { return leftMargin + (gutterPosition == 0 ? gutter : 0); }
	public final int getRightMargin (int page) { return rightMargin; }
	public final int getLeft (int page) { return getLeftMargin (page); }
	public final int getTop (int page) { return getTopMargin (page); }
	public final int leftMargin (int column) { return getLeftMargin (0) + columnOffset (column); }
	public final int rightMargin (int column) { return pageWidth - leftMargin (column) - columnWidthOf (column); }

	/** The space above the body that the header takes: the top margin less the header distance. */
	public final int marginHeight (int page)
	{
		return Math.max (0, getTopMargin (page) - headerDistance);
	}

	/** The space below the body that the footer takes. */
	public final int footerHeight (int page)
	{
		return Math.max (0, getBottomMargin (page) - footerDistance);
	}

	/** Height of a row of the sheet grid a page of a sheet starts with: the header's share. */
	public final int getRowHeight (int page)
	{
		return headerIndent;
	}

	public final int getColumnOffset (int page)
	{
		return footerIndent;
	}

	private int bodyWidth ()
	{
		return pageWidth - getLeftMargin (0) - getRightMargin (0);
	}

	/** Width of a column: the listed width, or an equal share of the body less the spacing. */
	public final int columnWidthOf (int column)
	{
		int n = Math.max (1, columnCount);
		if (!equalWidth && !evenlySpaced && column < columnWidths.length && columnWidths[column] > 0)
			return columnWidths[column];
		return (bodyWidth() - (n - 1) * columnSpacing) / n;
	}

	/** Distance from the left margin to the column's left edge. */
	public final int columnOffset (int column)
	{
		int x = 0;
		for (int i = 0; i < column && i < Math.max (1, columnCount); i++)
		{
			int space = (!evenlySpaced && i < columnSeparations.length && columnSeparations[i] > 0)
					? columnSeparations[i] : columnSpacing;
			x += columnWidthOf (i) + space;
		}
		return x;
	}

	public final int columnLeft ()
	{
		return leftMargin (currentColumn);
	}

	public final double leftLimit (LayoutContext context)
	{
		return sectionX + getLeftMargin (0);
	}

	public final double rightLimit (LayoutContext context)
	{
		return sectionX + pageWidth - getRightMargin (0);
	}

	/** Whether y (with the height still to place) runs past the page's body. */
	public final boolean isPageBreakForced (double y, double needed)
	{
		return y + needed > sectionY + pageHeight - getBottomMargin (0);
	}

	/** Whether y stands within a line's height (needed) of the body's bottom. */
	public final boolean isNearBottom (double y, double needed)
	{
		double bottom = sectionY + pageHeight - getBottomMargin (0);
		return y < bottom && bottom - y < needed;
	}

	/**
	 * The room that text turned by a quarter (mode 1 or 2, 0 for none) takes across its box: from
	 * the first line's top to the last line's bottom. Unturned text gives its first line's width.
	 */
	public final double textExtent (Vector items, int mode)
	{
		TextItem first = null, last = null;
		for (int i = 0; items != null && i < items.size (); i++)
			if (items.elementAt (i) instanceof TextItem)
			{
				last = (TextItem) items.elementAt (i);
				if (first == null)
					first = last;
			}
		if (first == null)
			return 0.0;
		if (mode == 0)
			return measureLineWidth (items, first.position.y);
		return last.position.y + last.descent - (first.position.y - first.ascent);
	}

	/**
	 * Whether a block height high at y must go to the next page: it runs past the body, a break
	 * is allowed, and the block does not already stand at the body's top (where no page would
	 * hold it).
	 */
	public final boolean tryFit (LayoutContext context, double height, LayoutNode node, double y, boolean breakAllowed)
	{
		return breakAllowed && y > bodyTop () && isPageBreakForced (y, height);
	}

	/** Points the edges at the column that layout stands in. */
	public final void resetSection ()
	{
		columnIndex = currentColumn;
	}

	/** Ends layout on the page: nothing stays pending, and the open box is let go when asked. */
	public final void endPage (LayoutContext context, boolean flushBoxes)
	{
		pendingCount = 0;
		if (flushBoxes)
			context.flushPendingBox ();
	}

	/** Puts out the page laid out so far and opens the next one. */
	public final void printPage (LayoutContext context)
	{
		context.newPage ();
	}

	/** Moves the text items at or below fromY (all of them for -1) by dx and dy. */
	public static void offsetItems (Vector items, double dx, double dy, double fromY)
	{
		for (int i = 0; items != null && i < items.size (); i++)
			if (items.elementAt (i) instanceof TextItem)
			{
				TextItem t = (TextItem) items.elementAt (i);
				if (fromY < 0 || t.position.y >= fromY)
				{
					t.position.x += dx;
					t.position.y += dy;
				}
			}
	}

	/** Whether two positions are the same within half a unit. */
	public final boolean nearlyEqual (double a, double b)
	{
		return Math.abs (a - b) < 0.5;
	}

	/** Whether the rectangle from (x1, y1) to (x2, y2) lies wholly outside the page's body. */
	public final boolean isOutside (double x1, double y1, double x2, double y2, LayoutContext context)
	{
		return x2 <= leftLimit (context) || x1 >= rightLimit (context)
			|| y2 <= bodyTop () || y1 >= sectionY + pageHeight - getBottomMargin (0);
	}

	/** Whether the rectangle from (x1, y1) to (x2, y2) meets a box that text wraps around. */
	public final boolean overlapsBlock (double x1, double y1, double x2, double y2, LayoutContext context)
	{
		for (int i = 0; i < context.boxes.size (); i++)
		{
			Object o = context.boxes.elementAt (i);
			WrapBox box = o instanceof ShapeLayoutAdapter ? ((ShapeLayoutAdapter) o).delegate : o instanceof WrapBox ? (WrapBox) o : null;
			if (box == null || box.inline || box.getWrapMode () == LayoutMode.BEHINDTEXT || box.getWrapMode () == LayoutMode.INFRONTOFTEXT)
				continue;
			double left = box.position.x - box.width, right = box.position.x + box.getColumn () + box.marginRight;
			double top = box.position.y - box.gapBefore, bottom = box.position.y + box.getRow () + box.height;
			if (x1 < right && x2 > left && y1 < bottom && y2 > top)
				return true;
		}
		return false;
	}

	public static void copyElements (Vector from, Vector to)
	{
		to.removeAllElements();
		if (from != null)
			to.addAll (from);
	}

	public static void copyElements (ArrayList from, ArrayList to)
	{
		to.clear();
		if (from != null)
			to.addAll (from);
	}

	/** Appends to target the values of source that target does not hold yet. */
	public static void collectValues (ArrayList target, ArrayList source)
	{
		if (source == null)
			return;
		for (int i = 0; i < source.size(); i++)
			if (!target.contains (source.get (i)))
				target.add (source.get (i));
	}

	public static void mergeInto (Vector target, Vector source)
	{
		if (target == null || source == null)
			return;
		for (int i = 0; i < source.size(); i++)
			if (!target.contains (source.elementAt (i)))
				target.addElement (source.elementAt (i));
	}

	/** Appends source's items to target. */
	public static void appendElements (Vector source, Vector target)
	{
		if (source != null && target != null)
			target.addAll (source);
	}

	/** Width of the text items standing on the line at y. */
	public static double measureLineWidth (Vector items, double y)
	{
		double w = 0.0;
		if (items != null)
			for (int i = 0; i < items.size(); i++)
				if (items.elementAt (i) instanceof TextItem)
				{
					TextItem t = (TextItem) items.elementAt (i);
					if (t.position != null && t.position.y == y)
						w += t.textWidth;
				}
		return w;
	}

	public static TextItem lastLineItem (Vector items)
	{
		return lastTextItem (items);
	}

	/** The last text item of a line's items, or null. */
	public static TextItem lastTextItem (Vector items)
	{
		if (items != null)
			for (int i = items.size() - 1; i >= 0; i--)
				if (items.elementAt (i) instanceof TextItem)
					return (TextItem) items.elementAt (i);
		return null;
	}

	/**
	 * The extent of a shape's text: from the first item's top to the last item's bottom, or, for
	 * text anchored across the box (mode not 0), its widest line.
	 */
	public final double measureTextHeight (Vector items, int mode)
	{
		if (items == null || items.isEmpty())
			return 0.0;
		if (mode != 0)
		{
			double widest = 0.0;
			for (int i = 0; i < items.size(); i++)
				widest = Math.max (widest, measureLineWidth (items, ((TextItem) items.elementAt (i)).position.y));
			return widest;
		}
		TextItem first = (TextItem) items.firstElement();
		TextItem last = (TextItem) items.lastElement();
		return last.position.y + last.font.getDescent() - (first.position.y - first.font.getAscent());
	}

	/**
	 * Moves a shape's text by the space its box leaves: alignment 0 keeps it at the top, 1 moves
	 * it by half the space (centred) and 2 by all of it (bottom). Text anchored across the box
	 * (mode not 0) moves along x.
	 */
	public static void alignVertically (Vector items, int alignment, int mode, double space)
	{
		if (items == null || alignment <= 0)
			return;
		double shift = alignment == 1 ? space / 2.0 : space;
		for (int i = 0; i < items.size(); i++)
		{
			TextItem t = (TextItem) items.elementAt (i);
			if (mode == 0)
				t.position.y += shift;
			else
				t.position.x += shift;
		}
	}

	/** Gives each of a shape's text items its font's ascent, descent and line gap before drawing. */
	public final void prepareText (LayoutContext context, Vector items)
	{
		if (items == null)
			return;
		for (int i = 0; i < items.size(); i++)
		{
			TextItem t = (TextItem) items.elementAt (i);
			if (t.font != null)
				t.font.computeMetrics (null);
		}
	}

	//--- Text flow: anchors, columns and the top of the body

	/** Makes the slot that a run is anchored in the one its text flows in. */
	public final void attachSlot (LayoutContext context, LayoutSlot slot)
	{
		context.currentSlot = slot;
	}

	/** The text of an anchored run starts at the anchor's position. */
	public final void setAnchor (PointD p)
	{
		moveTo (p);
	}

	/**
	 * Moves layout to the top of the next column, or of the next page after the last column.
	 * Returns whether it moved.
	 */
	public final boolean nextColumn (LayoutContext context, LayoutSlot slot, LayoutNode node, double x, double y)
	{
		context.currentSlot = slot;
		if (columnIndex + 1 < Math.max (1, columnCount))
		{
			columnIndex++;
			currentColumn = columnIndex;
			moveTo (new PointD (getStartEdge (context), top + getTopMargin (pageIndex)));
		}
		else
			context.newPage ();
		return true;
	}

	/** The height that the section's header takes above the body. */
	public final int headerHeight (PageLayout section)
	{
		return section.marginHeight (section.pageIndex);
	}

	/** The space between the header's place and the body: the header distance. */
	public final int topSpacing (PageLayout section)
	{
		return section.getTopMargin (section.pageIndex) - section.marginHeight (section.pageIndex);
	}

	/** Where the pen stands in the body: the top of the paragraph being started (ParagraphLayout). */
	public final double getPageTop (int page)
	{
		return currentY;
	}

	/**
	 * The left x from which the rectangle from (x1, y1) to (x2, y2), moved along its line, meets
	 * no box that text wraps around: x1, or the right edge of the boxes that it meets.
	 */
	public final double clearOfBlocks (double x1, double y1, double x2, double y2, LayoutContext context)
	{
		double x = x1;
		boolean moved = true;
		for (int n = 0; moved && n <= context.boxes.size (); n++)
		{
			moved = false;
			for (int i = 0; i < context.boxes.size (); i++)
			{
				Object o = context.boxes.elementAt (i);
				WrapBox box = o instanceof ShapeLayoutAdapter ? ((ShapeLayoutAdapter) o).delegate : o instanceof WrapBox ? (WrapBox) o : null;
				if (box == null || box.inline || box.getWrapMode () == LayoutMode.BEHINDTEXT || box.getWrapMode () == LayoutMode.INFRONTOFTEXT)
					continue;
				double left = box.position.x - box.width, right = box.position.x + box.getColumn () + box.marginRight;
				double btop = box.position.y - box.gapBefore, bottom = box.position.y + box.getRow () + box.height;
				if (x < right && x + (x2 - x1) > left && y1 < bottom && y2 > btop)
				{
					x = right;
					moved = true;
				}
			}
		}
		return x;
	}
}

package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.postscript.DocumentHandle;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The pagination driver that the playback buffer plays a document into: sections, stories,
 * paragraphs with their text runs, tables, drawing groups and boxes. It breaks a paragraph's
 * runs into lines that fit the section's text width, moves to a new page when a line would pass
 * the bottom margin, and hands pages, positions and text to the output. Positions are in twips
 * from the page's top left corner.
 */
public class LayoutContext implements DocumentHandle
{
	/** The output of the job being laid out; the renderer is the same output. */
	public static PostScriptOutput output;
	public static PostScriptOutput renderer;
	/** Counters of the job: 0 text runs, 1 lines, 2 pages, 3 paragraphs. */
	public static int[] statCounts = new int[4];

	public final String name;

	//--- Tables and boxes: replay, placing and drawing of their items

	/**
	 * Starts the replay of a table that moves to a new page: the mark stands at the table's first
	 * item, and the cells resume at the slots the table kept for them.
	 */
	public final void layoutTable (TableLayout t)
	{
		replayMark = new LayoutSlot (t.tableId, layoutMode, markById.size(), currentParagraph, currentElement());
		cellList = t.replayCells;
		requestReplay (t.tableId);
	}

	/** The first float, from index startFrom of the list, that the area from position to corner meets. */
	public final LayoutNode findNode (PointD position, PointD corner, double limit, int startFrom, boolean measureOnly)
	{
		for (int i = Math.max (0, startFrom); i < endnotes.size(); i++)
		{
			LayoutNode node = (LayoutNode) endnotes.elementAt (i);
			if (node.fitsWithin (position, corner, limit, measureOnly, this))
				return node;
		}
		return null;
	}

	/**
	 * Where an inline block width by height (times scale) fits at or below origin: below each
	 * float that it meets, up to the right limit.
	 */
	public final PointD fitInline (PointD origin, double width, int height, double scale, double right)
	{
		PointD at = new PointD (origin.x, origin.y);
		for (int tries = 0; tries <= endnotes.size(); tries++)
		{
			PointD corner = new PointD (Math.min (at.x + width * scale, right), at.y + height * scale);
			LayoutNode node = findNode (at, corner, right, 0, true);
			if (node == null)
				break;
			double below = node.getPosition().y + node.measureHeight (this);
			if (below <= at.y)
				break;
			at.y = below;
		}
		return at;
	}

	/** The offset of an inline box inside the box that holds it, or null outside any other box. */
	public final PointD getInlineOffset (WrapBox frame)
	{
		if (currentBox == null || currentBox == frame || currentBox.position == null)
			return null;
		return new PointD (currentBox.position.x, currentBox.position.y);
	}

	/**
	 * Draws a cell's or a column's text items where they stand, turned by angle about origin;
	 * with clip set, nothing right of the right edge or above clipOrigin shows. interline draws
	 * the items' own underlines and strikes.
	 */
	public final void drawItems (Vector items, PointD offset, boolean interline, boolean clip, double angle,
			PointD origin, double right, PointD clipOrigin)
	{
		if (items == null || output == null)
			return;
		boolean moved = clip || angle != 0.0 || offset.x != 0.0 || offset.y != 0.0;
		if (moved)
			output.gsave();
		if (clip)
			output.rectClip (clipOrigin.x, clipOrigin.y, right - clipOrigin.x, currentSection.pageHeight - clipOrigin.y);
		if (offset.x != 0.0 || offset.y != 0.0)
			output.translate (-offset.x, -offset.y);
		if (angle != 0.0)
		{
			output.translate (origin.x, origin.y);
			output.rotate (angle);
			output.translate (-origin.x, -origin.y);
		}
		drawText (items, Double.MAX_VALUE, true, interline, 0.0, origin, 0.0, 0.0);
		if (moved)
			output.grestore();
	}

	/** drawItems for a column's items: the origin at (left, top), clipped from clipLeft to right. */
	public final void placeItems (Vector items, double left, boolean interline, boolean clip, double angle,
			double top, double right, double clipLeft)
	{
		drawItems (items, pageOrigin, interline, clip, angle, new PointD (left, top), right, new PointD (clipLeft, top));
	}

	/** Prints the tables that float in a column, each from its first row when fresh is set. */
	public final void placeFloats (Vector floats, boolean fresh)
	{
		for (int i = 0; floats != null && i < floats.size(); i++)
			if (floats.elementAt (i) instanceof TableLayout)
				((TableLayout) floats.elementAt (i)).printTable (this, fresh);
	}

	// The section being laid out and its page set-up.
	public PageLayout currentSection;
	public PageLayout page;
	public PageLayout pageLayout;
	public PageLayout defaultPageLayout = new PageLayout();
	/** The page's size, and the shape that frames the page when the document draws one. */
	public PageLayout pageSize;
	public DrawShape pageFrame;
	public int sectionMode;
	public boolean pageOpen;
	public int pageNumber;
	public int pageIndex = -1;

	// The current element, paragraph, table and their stacks.
	public Vector elementStack = new Vector();
	public Vector storyStack = new Vector();
	public ParagraphLayout paragraph;
	public ParagraphLayout currentParagraph;
	public ParagraphLayout lastParagraph;
	public ParagraphLayout lastTableParagraph;
	/** The paragraph state a table saves on entry and puts back when it replays. */
	public ParagraphLayout layoutState;
	public TableLayout table;
	public Vector tables = new Vector();
	public LayoutBox currentRow;
	public LayoutBox2 currentCell;
	public WrapBox currentBox;
	public DrawingGroup currentGroup;
	public Object background;
	public Object pendingElementObj;
	/** The node being laid out and the one before it; the first and last node of the story. */
	public LayoutNode currentAdapter;
	public LayoutNode previousAdapter;
	public LayoutNode firstNode;
	public LayoutNode lastNode;
	/** Wrap state that a box saves and restores around its own layout. */
	public double savedLeftEdge;
	public int savedRightEdge;
	public LayoutNode savedLeftNode;
	public LayoutNode savedRightNode;
	/** The slot the current run is anchored in, and where a table replay starts. */
	public LayoutSlot currentSlot;
	public LayoutSlot replayMark;
	/** The section and the output that shapes on this page draw into. */
	public PageLayout section;
	public PostScriptOutput container;

	// Runs of the paragraph being collected, the lines placed on the page, notes and floats.
	private final Vector runs = new Vector();
	public Vector boxes = new Vector();
	public Vector footnotes = new Vector();
	public Vector endnotes = new Vector();
	public Vector frameList;
	public Vector lineList = new Vector();
	public Vector sidebars = new Vector();
	public Vector upperShapes = new Vector();
	public Vector lowerShapes = new Vector();
	public Vector deferredShapes = new Vector();
	public Vector cellList;
	public Vector markById = new Vector();
	public Vector startNodes = new Vector();
	public Vector endNodes = new Vector();
	public Hashtable anchorSlots = new Hashtable();
	public FontInfo fontInfo;
	public FontInfo fontState;

	// Where layout stands.
	public double cursorX;
	public double cursorY;
	public double marginLeft;
	public double marginRight;
	public double topMargin;
	public double bottomLimit;
	public double pageRight;
	public PointD pageOrigin = new PointD (0, 0);
	public PointD lastPoint = new PointD (0, 0);
	public PointD segmentStart = new PointD (0, 0);
	public float offsetY;
	public float yOffset;
	public double extraLineOffset;
	/** Spacing of the current line; boxes and tables save it and put it back around their layout. */
	public float lineSpacing;
	public float extraGap;
	public double lineBase;
	public double lineOffset;
	public double tabEnd;
	public float scale = 1.0F;
	public int lineCounter;
	public int lineStart;
	public int lineEnd;
	public int lineIndex;
	public int itemCounter;
	public int textOffset;
	public int flowStart;
	public int nestingDepth;
	public int maxIndex = Integer.MAX_VALUE;
	public int fontFamilyCode;
	public int pendingProperties;
	public short layoutMode;
	public char lastKernChar;

	// Switches set by the format converters.
	public boolean enabled = true;
	public boolean chartMode;
	public boolean imageResize = true;
	public boolean landscape;
	public boolean trackingEnabled;
	public boolean measureOnly;
	public boolean skipRender;
	public boolean skipped;
	public boolean fixed;
	public boolean rightToLeft;
	public boolean absoluteMode;
	public boolean wrapEnabled = true;
	public boolean hasAltLayout;
	public boolean hasAnchors;
	public boolean anchorsEnabled;
	public boolean anchoredShapes;
	public boolean hasFloats;
	public boolean suppressFloats;
	public boolean ignoreBlankRows;
	public boolean allowSplit = true;
	public boolean columnMode;
	public boolean inReplay;
	public boolean replayStarted;
	public boolean tableFlag;
	public boolean storyStart;
	public boolean lineStarted;
	public boolean pageBreakPending;
	public boolean pendingBreak;
	public boolean pendingBreakFlag;
	public boolean breakPending;
	public boolean afterLineFeed;
	public boolean afterTab;
	public boolean inWord;
	public boolean endOfRun;
	public boolean needsMarker;
	public boolean moveToPending;
	public boolean positionMoved;
	public boolean pastRightMargin;
	public boolean formFeedSeen;
	public boolean shiftOutPending;
	public boolean shiftOutSeen;

	// Document switches.
	private int columns = 1;
	private int defaultColumns = 1;
	private boolean headers;
	private boolean footerShown;
	private boolean noTitlePageHeader;
	private boolean noEvenHeader;
	private boolean differentFirstPage;
	private boolean noBreaks;
	private boolean noWrap;
	private int replayRequest = -1;
	private Hashtable rowHeights = new Hashtable();
	private Hashtable tableStarts = new Hashtable();

	public LayoutContext (String name, PostScriptOutput out)
	{
		this.name = name;
		output = out;
		renderer = out;
		this.fontState = new FontInfo (this);
		this.fontInfo = this.fontState;
		this.currentSection = this.defaultPageLayout;
		this.page = this.defaultPageLayout;
		this.pageLayout = this.defaultPageLayout;
		this.pageSize = this.defaultPageLayout;
		this.section = this.defaultPageLayout;
		this.container = out;
	}

	/** Drops what the job left in the static state. */
	public static void shutdown ()
	{
		itemColumns.clear();
		output = null;
		renderer = null;
		statCounts = new int[4];
	}

	public final void setColumns (int n) { columns = Math.max (1, n); }
	public final void setDefaultColumns (int n) { defaultColumns = Math.max (1, n); }
	public final void setHeaders (boolean on) { headers = on; }
	public final void setFooterShown (boolean on) { footerShown = on; }
	public final void setNoTitlePageHeader (boolean on) { noTitlePageHeader = on; }
	public final void setNoEvenHeader (boolean on) { noEvenHeader = on; }
	public final void setDifferentFirstPage (boolean on) { differentFirstPage = on; }
	public final void setNoBreaks (boolean on) { noBreaks = on; }
	public final void setNoWrap (boolean on) { noWrap = on; }

	//--- Pages

	private void startPage ()
	{
		if (output == null)
			return;
		if (!pageOpen && pageIndex < 0)
			output.docStart();
		pageIndex++;
		pageNumber++;
		statCounts[2]++;
		PageLayout s = currentSection;
		s.notePage();
		output.pageStart (this, s.pageHeight, s.pageWidth);
		pageOpen = true;
		marginLeft = s.getLeftMargin (pageIndex);
		marginRight = s.pageWidth - s.getRightMargin (pageIndex);
		topMargin = s.getTopMargin (pageIndex);
		bottomLimit = s.pageHeight - s.getBottomMargin (pageIndex);
		pageRight = marginRight;
		cursorX = marginLeft;
		cursorY = topMargin;
		s.moveTo (new PointD (cursorX, cursorY));
		pageOrigin = new PointD (marginLeft, topMargin);
		lineList.removeAllElements();
	}

	private void endPage ()
	{
		if (pageOpen && output != null)
			output.pageEnd (this);
		pageOpen = false;
	}

	/** Closes the page and opens the next one, unless breaks are switched off. */
	public final void newPage ()
	{
		if (noBreaks && pageOpen)
			return;
		endPage();
		startPage();
	}

	//--- Sections and stories

	/**
	 * Starts a section. A section that starts on a new page (any break but continuous, 0) closes
	 * the open page; the first section opens the first page.
	 */
	public final void beginSection (PageLayout section, int mode)
	{
		PageLayout previous = currentSection;
		currentSection = section != null ? section : defaultPageLayout;
		page = currentSection;
		pageLayout = currentSection;
		pageSize = currentSection;
		section = currentSection;
		sectionMode = mode;
		storyStart = true;
		if (!pageOpen)
			startPage();
		else if (currentSection.breakType != 0 || previous.pageWidth != currentSection.pageWidth
				|| previous.pageHeight != currentSection.pageHeight)
			newPage();
		currentSection.sectionX = 0;
		currentSection.sectionY = cursorY;
	}

	public final void endSection (int startId, int endId)
	{
		flushPendingBox();
		storyStart = false;
	}

	/** Starts the story of a header, footer or note; returns whether it is laid out at once. */
	public final boolean beginSectionStory (int storyId)
	{
		storyStack.addElement (new Integer (storyId));
		return headers || footerShown || storyId == 0;
	}

	/** Starts a range of a story; returns whether it plays inline. */
	public final boolean beginStoryRange (int from, int to)
	{
		storyStack.addElement (new Integer (from));
		return to >= from;
	}

	public final void endStory ()
	{
		if (!storyStack.isEmpty())
			storyStack.removeElementAt (storyStack.size() - 1);
	}

	public final void endDocument ()
	{
		flushPendingBox();
		endPage();
		if (output != null && pageIndex >= 0)
			output.docEnd (this);
	}

	//--- Paragraphs and runs

	public final void beginParagraph (ParagraphLayout p)
	{
		paragraph = p;
		currentParagraph = p;
		elementStack.addElement (p);
		runs.removeAllElements();
		lineStarted = false;
		statCounts[3]++;
	}

	public final void addTextRun (String text, FontInfo font)
	{
		if (text == null)
			return;
		runs.addElement (new Object[] { text, font != null ? font : fontState });
		fontInfo = font != null ? font : fontState;
		statCounts[0]++;
	}

	/**
	 * Lays the paragraph's runs out: words go on a line while they fit between the margins (a
	 * word wider than the line goes on a line of its own), a new line starts at each line feed
	 * (0x0b or '\n'), a page feed ('\f') starts a new page, and a line that would pass the bottom
	 * margin goes to the next page.
	 */
	public final void layoutParagraphEnd ()
	{
		if (!pageOpen)
			startPage();
		Vector line = new Vector();
		double lineWidth = 0.0;
		double left = marginLeft + (paragraph != null ? paragraph.leftIndent : 0);
		double width = Math.max (1.0, marginRight - left);
		for (int r = 0; r < runs.size(); r++)
		{
			Object[] run = (Object[]) runs.elementAt (r);
			String text = (String) run[0];
			FontInfo font = (FontInfo) run[1];
			int i = 0;
			while (i < text.length())
			{
				char ch = text.charAt (i);
				if (ch == '\u000b' || ch == '\n' || ch == '\r' || ch == '\f')
				{
					placeLine (line, left);
					line = new Vector();
					lineWidth = 0.0;
					if (ch == '\f')
						newPage();
					i++;
					continue;
				}
				int end = i;
				while (end < text.length() && !isBreakChar (text.charAt (end)))
					end++;
				while (end < text.length() && text.charAt (end) == ' ')
					end++;
				if (end == i)
					end = i + 1;
				String word = text.substring (i, end);
				double w = font.textWidth (word, true);
				double trimmed = font.textWidth (word.replaceAll (" +$", ""), true);
				if (!noWrap && lineWidth + trimmed > width && !line.isEmpty())
				{
					placeLine (line, left);
					line = new Vector();
					lineWidth = 0.0;
				}
				line.addElement (new Object[] { word, font, new Double (lineWidth) });
				lineWidth += w;
				i = end;
			}
		}
		if (!line.isEmpty() || runs.isEmpty())
			placeLine (line, left);
		runs.removeAllElements();
		if (!elementStack.isEmpty())
			elementStack.removeElementAt (elementStack.size() - 1);
		lastParagraph = paragraph;
		if (table != null)
			lastTableParagraph = paragraph;
		paragraph = null;
	}

	/** Puts one line on the page at the cursor, moving to the next page when it does not fit. */
	private void placeLine (Vector line, double left)
	{
		double height = 0.0;
		double ascent = 0.0;
		for (int k = 0; k < line.size(); k++)
		{
			FontInfo f = (FontInfo) ((Object[]) line.elementAt (k))[1];
			height = Math.max (height, f.lineHeight());
			ascent = Math.max (ascent, f.getAscent());
		}
		if (line.isEmpty())
			height = fontState.lineHeight();
		if (cursorY + height > bottomLimit && cursorY > topMargin)
			newPage();
		double baseline = cursorY + (ascent > 0.0 ? ascent : height * 0.8);
		for (int k = 0; k < line.size(); k++)
		{
			Object[] piece = (Object[]) line.elementAt (k);
			double x = left + ((Double) piece[2]).doubleValue();
			lineList.addElement (piece);
			if (output != null && !measureOnly && !skipRender)
			{
				output.moveTo ((int) Math.round (x), (int) Math.round (baseline));
				output.textOut ((String) piece[0], (FontInfo) piece[1], false, 0.0);
			}
		}
		lastPoint = new PointD (left, baseline);
		cursorY += height;
		currentSection.moveTo (new PointD (left, cursorY));
		lineCounter++;
		lineStarted = false;
		statCounts[1]++;
	}

	/** A space, hyphen or tab ends a word: the line may break after it. */
	public static boolean isBreakChar (char ch)
	{
		return ch == ' ' || ch == '\t' || ch == '-' || ch == '\u00ad' || ch == '\u2013' || ch == '\u200b';
	}

	/** Whether a line's items hold something visible (a text item with text other than spaces). */
	public static boolean hasLineContent (Vector items)
	{
		if (items != null)
			for (int i = 0; i < items.size(); i++)
			{
				Object o = items.elementAt (i);
				if (!(o instanceof TextItem))
					return true;
				String t = ((TextItem) o).text;
				if (t != null && t.trim().length() > 0)
					return true;
			}
		return false;
	}

	/** Whether a line has been started that is not placed yet. */
	public static boolean hasPendingLine (Vector items)
	{
		return items != null && !items.isEmpty();
	}

	public static boolean isEmptyList (Vector items)
	{
		return items == null || items.isEmpty();
	}

	/** Whether one of the items stands at the position. */
	public static boolean hasItemAt (Vector items, PointD pos)
	{
		if (items != null && pos != null)
			for (int i = 0; i < items.size(); i++)
			{
				Object o = items.elementAt (i);
				if (o instanceof TextItem && ((TextItem) o).position != null
						&& ((TextItem) o).position.x == pos.x && ((TextItem) o).position.y == pos.y)
					return true;
			}
		return false;
	}

	/** Whether a line holds an item that floats (anything but text). */
	public static boolean hasFloatsOnLine (Vector items)
	{
		if (items != null)
			for (int i = 0; i < items.size(); i++)
				if (!(items.elementAt (i) instanceof TextItem) && !(items.elementAt (i) instanceof Object[]))
					return true;
		return false;
	}

	//--- Position and measurement for the text processor

	/** Column of each placed item, by the item's sequence number, for the job. */
	private static Hashtable itemColumns = new Hashtable();

	public static void recordColumn (int sequence, int column)
	{
		itemColumns.put (new Integer (sequence), new Integer (column));
	}

	/** The column a text item starts in, and the one it ends in: the section's current column. */
	public final int startColumn ()
	{
		return currentSection.columnIndex;
	}

	public final int endColumn ()
	{
		return currentSection.columnIndex;
	}

	/** Advance of one character in the current run's format, in twips. */
	public final double charAdvance (char ch)
	{
		return fontInfo.charWidth (ch);
	}

	public final boolean isMonospaced ()
	{
		return FontInfo.familyCode (fontInfo.getRequestedTargetFontName()) == 1;
	}

	/** Whether the character at index is a tab, so that the text moves to the next tab stop. */
	public final boolean isTabPosition (String text, int index)
	{
		return text != null && index >= 0 && index < text.length() && text.charAt (index) == '\t';
	}

	/** Whether a point on the line at baseline stands past the right margin. */
	public final boolean isBeyond (PointD pos, double baseline)
	{
		return pos.x > marginRight;
	}

	public final void moveCursor (PointD pos)
	{
		cursorX = pos.x;
		cursorY = pos.y;
		currentSection.moveTo (pos);
		positionMoved = true;
	}

	public final void advanceBy (PointD pos, double width)
	{
		pos.x += width;
	}

	/** Starts a segment of a line (after a tab or at the line's start) at the cursor. */
	public final void beginSegment ()
	{
		segmentStart = new PointD (cursorX, cursorY);
		afterTab = false;
	}

	public final LayoutNode getCurrentNode ()
	{
		return currentElement();
	}

	/** Where an inline item goes: at the cursor. */
	public final PointD placeInline (Object item)
	{
		return new PointD (cursorX, cursorY + offsetY);
	}

	//--- Tables

	public final void beginTable (TableLayout t)
	{
		table = t;
		tables.addElement (t);
		elementStack.addElement (t);
	}

	public final void beginTableRow (LayoutBox row)
	{
		currentRow = row;
	}

	public final void beginTableCell (LayoutBox2 cell)
	{
		currentCell = cell;
	}

	public final void endTableCell (int cellId)
	{
		currentCell = null;
	}

	public final void endTableRow ()
	{
		currentRow = null;
	}

	public final void endTable ()
	{
		if (!tables.isEmpty())
			tables.removeElementAt (tables.size() - 1);
		elementStack.removeElement (table);
		table = tables.isEmpty() ? null : (TableLayout) tables.lastElement();
	}

	public final TableLayout currentTable ()
	{
		return table;
	}

	public final LayoutBox2 activeCell ()
	{
		return currentCell;
	}

	public final void markTableStart (int tableId, boolean on)
	{
		tableStarts.put (new Integer (tableId), new Double (cursorY));
	}

	public final void setRowHeights (double[] heights, int tableId)
	{
		rowHeights.put (new Integer (tableId), heights);
	}

	public final void requestReplay (int id)
	{
		replayRequest = id;
		inReplay = true;
	}

	//--- Boxes, drawings and inline items

	public final void beginBox (WrapBox box)
	{
		currentBox = box;
		boxes.addElement (box);
	}

	public final void endBox ()
	{
		currentBox = null;
	}

	/** Ends a run of boxes; returns whether the following items play at once. */
	public final boolean endBoxSequence ()
	{
		currentBox = null;
		return true;
	}

	public final void flushPendingBox ()
	{
		currentBox = null;
	}

	/** The box that the wrap state holds on the left of the line, or null. */
	public final WrapBox getLeftWrapBox ()
	{
		return savedLeftNode instanceof ShapeLayoutAdapter ? ((ShapeLayoutAdapter) savedLeftNode).delegate : null;
	}

	public final WrapBox activeFrame ()
	{
		return currentBox;
	}

	public final DrawShape getFrame ()
	{
		return pageFrame;
	}

	public final void beginDrawingGroup (DrawingGroup group)
	{
		currentGroup = group;
		elementStack.addElement (group);
	}

	public final void beginDrawingItem (TextStyle style)
	{
		elementStack.addElement (style);
	}

	public final void beginInlineItem (InlineLayout item)
	{
		elementStack.addElement (item);
	}

	public final void popPendingElement ()
	{
		if (!elementStack.isEmpty())
			elementStack.removeElementAt (elementStack.size() - 1);
	}

	public final void equationEnd ()
	{
		popPendingElement();
	}

	public final Object topElement ()
	{
		return elementStack.isEmpty() ? null : elementStack.lastElement();
	}

	/** The innermost layout node on the element stack, or null. */
	public final LayoutNode currentElement ()
	{
		for (int i = elementStack.size() - 1; i >= 0; i--)
			if (elementStack.elementAt (i) instanceof LayoutNode)
				return (LayoutNode) elementStack.elementAt (i);
		return null;
	}

	public final Vector currentLineList ()
	{
		return lineList;
	}

	public final Vector currentFootnoteList ()
	{
		return footnotes;
	}

	public final Vector currentEndnoteList ()
	{
		return endnotes;
	}

	public final Vector getItems ()
	{
		return lineList;
	}

	public final Vector getLineItems ()
	{
		return lineList;
	}

	/**
	 * Draws a shape's text items at their positions, turned by angle degrees about the centre of
	 * the box at position (width by height). An item reaching below bottom is left out unless
	 * noClip is set; returns whether any item reached below it.
	 */
	public final boolean drawText (Vector items, double bottom, boolean noClip, boolean painted, double angle,
			PointD position, double width, double height)
	{
		if (items == null || output == null)
			return false;
		boolean below = false;
		double cx = position.x + width / 2.0;
		double cy = position.y + height / 2.0;
		if (angle != 0.0)
		{
			output.gsave();
			output.translate (cx, cy);
			output.rotate (angle);
			output.translate (-cx, -cy);
		}
		for (int i = 0; i < items.size(); i++)
		{
			TextItem t = (TextItem) items.elementAt (i);
			if (t.isHidden || t.font == null || t.text == null)
				continue;
			if (t.position.y + t.font.getDescent() > bottom)
			{
				below = true;
				if (!noClip)
					continue;
			}
			output.moveTo ((int) Math.round (t.position.x), (int) Math.round (t.position.y));
			t.font.draw (this, t, painted);
		}
		if (angle != 0.0)
			output.grestore();
		return below;
	}

	/** Draws the shapes that a shape holds (its children), each with the clip given. */
	public final void drawBorders (Vector children, boolean clipped)
	{
		if (children == null)
			return;
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt (i) instanceof DrawShape)
				((DrawShape) children.elementAt (i)).draw (this, clipped);
	}
}

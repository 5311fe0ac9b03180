package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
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
	/** The document whose end was reached, closed by shutdown. */
	private static LayoutContext endedDocument;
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
	 * Draws a cell's or a column's text items where they stand on the page (whose body starts at
	 * pageOrigin), turned by angle about origin; with clip set, nothing right of the right edge or
	 * above clipOrigin shows. interline draws the items' own underlines and strikes.
	 */
	public final void drawItems (Vector items, PointD pageOrigin, boolean interline, boolean clip, double angle,
			PointD origin, double right, PointD clipOrigin)
	{
		if (items == null || output == null)
			return;
		boolean moved = clip || angle != 0.0;
		if (moved)
			output.gsave();
		if (clip)
			output.rectClip (clipOrigin.x, clipOrigin.y, right - clipOrigin.x, currentSection.pageHeight - clipOrigin.y);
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
	public CellBox currentCell;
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
	private boolean noWrap;
	private int replayRequest = -1;
	private Hashtable rowHeights = new Hashtable();
	private Hashtable tableStarts = new Hashtable();
	/** The page's section (its stories' group), whether it is the section's first page, and whether its stories play. */
	private int pageStories;
	private boolean pageFirst;
	private boolean sectionStarting;
	private boolean playingStories;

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
		if (out != null) out.suppress (com.syvinex.zmps.conversion.Settings.isSecondPass());
	}

	/** Drops what the job left in the static state. */
	public static void shutdown ()
	{
		LayoutContext ended = endedDocument;
		endedDocument = null;
		if (ended != null && output != null)
			ended.closeDocument();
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
	/**
	 * Whether a placed (wrapped) table may split across pages, as TableLayout reads it: the Word
	 * reader's compatibility option (a Word 97 file, or "don't break wrapped tables", turns it off).
	 */
	public final void setNoBreaks (boolean on) { allowSplit = on; }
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
		pageStories = sectionMode;
		pageFirst = sectionStarting;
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
		boxes.removeAllElements();
		flushed = 0;
	}

	private void endPage ()
	{
		flushAdjustments();
		if (pageOpen && output != null)
		{
			playStories();
			output.pageEnd (this);
		}
		pageOpen = false;
	}

	/** Closes the page and opens the next one. */
	public final void newPage ()
	{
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
		this.section = currentSection;
		sectionMode = mode;
		storyStart = true;
		sectionStarting = true;
		if (!pageOpen)
			startPage();
		else if (currentSection.breakType != 0 || previous.pageWidth != currentSection.pageWidth
				|| previous.pageHeight != currentSection.pageHeight)
			newPage();
		sectionStarting = false;
		currentSection.sectionX = 0;
		currentSection.sectionY = cursorY;
		currentSection.width = currentSection.getWidth() - currentSection.getLeftMargin(0) - currentSection.getRightMargin(0);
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

	/**
	 * Starts a header or footer range of the section; from is its slot: 0 the even page header,
	 * 1 the default one, 4 the title page's (the section's first page); 2, 3 and 5 the footers
	 * alike. While the buffer records, it returns false: the range is kept, not laid into the
	 * body. Played back as each page ends, a range puts its lines at the page's header or footer
	 * distance, and only the page's own slots show.
	 */
	public final boolean beginStoryRange (int from, int to)
	{
		if (!playingStories)
			return false;
		storyStack.addElement (new Integer (from));
		boolean header = from == 0 || from == 1 || from == 4;
		int slot = pageFirst && currentSection.titlePage ? 4 : pageNumber % 2 == 0 ? 0 : 1;
		skipRender = from != (header ? slot : footerSlot (slot));
		PageLayout s = currentSection;
		double y = header ? s.headerDistance : s.pageHeight - s.getBottomMargin (pageIndex);
		lineList = new Vector();
		flushed = 0;
		lineStarted = false;
		closedLineTop = -1.0;
		moveCursor (new PointD (marginLeft, y));
		return true;
	}

	/** The footer slot that goes with a header slot: 0 to 2, 1 to 3, 4 to 5. */
	private static int footerSlot (int headerSlot)
	{
		return headerSlot == 4 ? 5 : headerSlot + 2;
	}

	/**
	 * Plays the open page's header and footer ranges, recorded under its section, onto the page;
	 * the body's place, lines and paragraph are kept aside meanwhile.
	 */
	private void playStories ()
	{
		if (playingStories || PlaybackBuffer.playingBack)
			return;
		Vector lines = lineList, stack = elementStack;
		int done = flushed;
		double x = cursorX, y = cursorY, top = topMargin, bottom = bottomLimit, lineTop = closedLineTop;
		PointD at = new PointD (currentSection.cursorX, currentSection.cursorY);
		ParagraphLayout para = paragraph, current = currentParagraph, last = lastParagraph;
		boolean started = lineStarted, skip = skipRender;
		FontInfo font = fontInfo, state = fontState;
		playingStories = true;
		elementStack = new Vector();
		bottomLimit = currentSection.pageHeight;
		try
		{
			PlaybackBuffer.playFrom (pageStories);
		}
		finally
		{
			playingStories = false;
			lineList = lines;
			elementStack = stack;
			flushed = done;
			cursorX = x;
			cursorY = y;
			currentSection.moveTo (at);
			topMargin = top;
			bottomLimit = bottom;
			closedLineTop = lineTop;
			paragraph = para;
			currentParagraph = current;
			lastParagraph = last;
			lineStarted = started;
			skipRender = skip;
			fontInfo = font;
			fontState = state;
		}
	}

	public final void endStory ()
	{
		if (playingStories)
			flushAdjustments();
		if (!storyStack.isEmpty())
			storyStack.removeElementAt (storyStack.size() - 1);
	}

	/**
	 * PlaybackBuffer.flush calls this after each floating object as well as at the document's end,
	 * so the last page and the job close when the job ends (shutdown).
	 */
	public final void endDocument ()
	{
		flushPendingBox();
		endedDocument = this;
	}

	private void closeDocument ()
	{
		endPage();
		if (output != null && pageIndex >= 0)
			output.docEnd (this);
	}

	//--- Paragraphs and runs

	public final void beginParagraph (ParagraphLayout p)
	{
		if (!pageOpen)
			startPage();
		if (textBox == null && topElement() instanceof InlineLayout && (paragraph != null || currentBox != null && table == null))
		{
			beginTextBox ((InlineLayout) topElement());
			if (pageLayout.rightMargin (this) <= pageLayout.leftMargin (this))
				endTextBox ();
		}
		// A paragraph that starts a page (pageBreakBefore) in the body's flow, below the page's top,
		// puts out the page laid out so far.
		if (p.pageBreakBefore && currentElement() == null && textBox == null && table == null && pageLayout.cursorY > topMargin)
			newPage();
		int previous = lastParagraph != null ? lastParagraph.paragraphIndex : -1;
		paragraph = p;
		currentParagraph = p;
		p.document = this;
		elementStack.addElement (p);
		lineStarted = false;
		pageLayout.moveTo (new PointD (pageLayout.leftMargin (this), pageLayout.cursorY));
		p.applyTo (this, previous);
		statCounts[3]++;
	}

	/** Flows a run's text into the paragraph's lines (TextStringProcessor), from the cursor on. */
	public final void addTextRun (String text, FontInfo font)
	{
		if (text == null)
			return;
		FontInfo run = font != null ? font : fontState;
		statCounts[0]++;
		textProcessor.processTextString (text, run, 0);
	}

	/**
	 * Ends the paragraph: its last line is closed and the cursor goes below it; an empty
	 * paragraph takes one line of its format. The paragraph's lines are put out.
	 */
	public final void layoutParagraphEnd ()
	{
		if (!pageOpen)
			startPage();
		for (int n = 0; (hasPendingLine (lineList) || lineStarted) && n <= lineList.size(); n++)
		{
			PointD pos = new PointD (pageLayout.cursorX, pageLayout.cursorY);
			closeLine (lineList);
			advanceLine (pos, 0.0, pageLayout.rightMargin (this), true);
		}
		if (chartMode && textBox != null)
			centreChartText (textBox.context.box);
		if (textBox == null)
			flushAdjustments();
		if (!elementStack.isEmpty())
			elementStack.removeElementAt (elementStack.size() - 1);
		lastParagraph = paragraph;
		if (table != null)
			lastTableParagraph = paragraph;
		paragraph = null;
	}

	/** A space, hyphen or tab ends a word: the line may break after it. */
	public static boolean isBreakChar (char ch)
	{
		return ch == ' ' || ch == '\t' || ch == '-' || ch == '\u001f' || ch == '\u00ad' || ch == '\u2013' || ch == '\u200b';
	}

	/** Whether the open line holds something visible (a text item with text other than spaces). */
	public static boolean hasLineContent (Vector items)
	{
		if (items != null)
			for (int i = 0; i < items.size(); i++)
			{
				Object o = items.elementAt (i);
				if (!(o instanceof TextItem))
					return true;
				if (((TextItem) o).isLocked)
					continue;
				String t = ((TextItem) o).text;
				if (t != null && t.trim().length() > 0)
					return true;
			}
		return false;
	}

	/** Whether a line has been started that is not closed yet: an item of it is not locked. */
	public static boolean hasPendingLine (Vector items)
	{
		if (items != null)
			for (int i = 0; i < items.size(); i++)
				if (!(items.elementAt (i) instanceof TextItem) || !((TextItem) items.elementAt (i)).isLocked)
					return true;
		return false;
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

	/** Whether a point on the line at baseline stands past the right margin where the line may break. */
	public final boolean isBeyond (PointD pos, double baseline)
	{
		return pos.x > baseline && mayBreak ();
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
		segmentStart = new PointD (pageLayout.cursorX, pageLayout.cursorY);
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

	/** Where the open cell's lines start in lineList, and the render switch it put aside. */
	private int cellLinesStart = -1;
	private boolean cellSkipRender;
	/** The body's bottom, which lines in the open cell do not break at. */
	private double cellBottomLimit;
	/** The open row and cell of each table that holds a table being laid out. */
	private final Vector outerCells = new Vector();

	/**
	 * A table starts at the cursor, with no rows yet; a table that a drawing item frames (a
	 * slide's graphic frame, placed in its group) starts at the item's place.
	 */
	public final void beginTable (TableLayout t)
	{
		Object frame = topElement();
		if (!pageOpen)
			startPage();
		outerCells.addElement (new Object[] { currentRow, currentCell, new Integer (cellLinesStart),
				Boolean.valueOf (cellSkipRender), new Double (cellBottomLimit) });
		currentRow = null;
		currentCell = null;
		cellLinesStart = -1;
		table = t;
		tables.addElement (t);
		elementStack.addElement (t);
		t.rows.removeAllElements();
		t.lastRow = null;
		t.origin = new PointD (pageLayout.leftMargin (this), pageLayout.cursorY);
		if (frame instanceof InlineLayout && paragraph == null && currentGroup != null && currentBox != null)
		{
			t.origin = PointD.copyOf (((InlineLayout) frame).getBox().position);
			pageLayout.moveTo (t.origin);
		}
	}

	/** A row of the converter's format joins the table below the rows before it. */
	public final void beginTableRow (LayoutBox row)
	{
		currentRow = row;
		if (table == null)
			return;
		LayoutBox r = new LayoutBox (row);
		r.position = new PointD (table.origin.x, pageLayout.cursorY);
		table.rows.addElement (r);
		table.lastRow = r;
		table.rowNumber++;
		currentRow = r;
	}

	/**
	 * A cell stands right of the row's cells before it; its paragraphs are laid out within it
	 * (PageLayout's edges follow the open cell) and kept for the row to draw. The page does not
	 * break within a cell: the row moves to the next page whole.
	 */
	public final void beginTableCell (CellBox cell)
	{
		currentCell = cell;
		if (table == null || currentRow == null || currentRow.position == null)
			return;
		CellBox c = new CellBox (this, cell, table);
		double x = currentRow.position.x + currentRow.totalWidth();
		c.origin = new PointD (x, currentRow.position.y);
		c.position = new PointD (x, currentRow.position.y);
		currentRow.items.addElement (c);
		currentCell = c;
		cellLinesStart = lineList.size();
		cellSkipRender = skipRender;
		skipRender = true;
		cellBottomLimit = bottomLimit;
		bottomLimit = Double.MAX_VALUE;
		pageLayout.moveTo (new PointD (x + c.leftMargin, currentRow.position.y + c.topMargin));
	}

	public final void endTableCell (int cellId)
	{
		if (currentCell != null && cellLinesStart >= 0)
		{
			for (int i = cellLinesStart; i < lineList.size(); i++)
				currentCell.items.addElement (lineList.elementAt (i));
			skipRender = cellSkipRender;
			bottomLimit = cellBottomLimit;
		}
		cellLinesStart = -1;
		currentCell = null;
	}

	/**
	 * Lays the row out (TableLayout.tryLayoutRow: its height from its cells, then its cells and
	 * borders drawn); a row that does not fit below goes whole to the next page first. The
	 * cursor goes below the row.
	 */
	public final void endTableRow ()
	{
		LayoutBox r = currentRow;
		currentRow = null;
		if (table == null || r == null || r.position == null || r.items.isEmpty())
			return;
		// The row reaches to its height, or below its cells' last lines.
		double bottom = r.position.y + Math.abs (r.x);
		for (int i = 0; i < r.items.size(); i++)
		{
			CellBox c = (CellBox) r.items.elementAt (i);
			for (int j = 0; j < c.items.size(); j++)
			{
				TextItem t = (TextItem) c.items.elementAt (j);
				bottom = Math.max (bottom, t.position.y + (t.font != null ? t.font.descent : 0) + c.bottomMargin);
			}
		}
		int page = pageIndex;
		if (r.position.y > topMargin && currentSection.isPageBreakForced (r.position.y, bottom - r.position.y))
			newPage();
		if (pageIndex != page)
		{
			double dy = pageLayout.cursorY - r.position.y;
			r.position.y += dy;
			for (int i = 0; i < r.items.size(); i++)
			{
				CellBox c = (CellBox) r.items.elementAt (i);
				c.origin.y += dy;
				c.position.y += dy;
				c.shiftBy (0.0, dy);
			}
		}
		table.tryLayoutRow (this, r);
		pageLayout.moveTo (new PointD (table.origin.x, r.position.y + r.preferredSize));
		// A table in a cell is drawn here; the cell that holds it measures its lines, and draws
		// them no more.
		if (!outerCells.isEmpty() && ((Object[]) outerCells.lastElement())[1] != null)
			for (int i = 0; i < r.items.size(); i++)
			{
				Vector lines = ((CellBox) r.items.elementAt (i)).items;
				for (int j = 0; j < lines.size(); j++)
					((TextItem) lines.elementAt (j)).isHidden = true;
			}
	}

	public final void endTable ()
	{
		if (!tables.isEmpty())
			tables.removeElementAt (tables.size() - 1);
		elementStack.removeElement (table);
		table = tables.isEmpty() ? null : (TableLayout) tables.lastElement();
		if (!outerCells.isEmpty())
		{
			Object[] outer = (Object[]) outerCells.remove (outerCells.size() - 1);
			currentRow = (LayoutBox) outer[0];
			currentCell = (CellBox) outer[1];
			cellLinesStart = ((Integer) outer[2]).intValue();
			cellSkipRender = ((Boolean) outer[3]).booleanValue();
			cellBottomLimit = ((Double) outer[4]).doubleValue();
		}
	}

	public final TableLayout currentTable ()
	{
		return table;
	}

	public final CellBox activeCell ()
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
		box.frame = this;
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

	/** Ends a drawing group: the innermost open one closes, and the box with the outermost. */
	public final void flushPendingBox ()
	{
		DrawingGroup open = currentGroup != null ? currentGroup.getInnermostGroup () : null;
		if (open != null)
			open.hidden = true;
		if (open == null || open == currentGroup)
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

	/**
	 * Starts a drawing group. The first group in a box frames it: it places the box, and the box
	 * joins the wrap obstacles when text wraps around it. A group within it is placed in the
	 * innermost open group at its bounds.
	 */
	public final void beginDrawingGroup (DrawingGroup group)
	{
		if (currentBox != null && currentBox.drawing == null)
		{
			group.layoutFrame (currentBox, this);
			currentBox.applyLayout (this);
			currentGroup = group;
		}
		else if (currentBox != null && currentGroup != null)
			currentGroup.applyLayout (group, this);
		elementStack.addElement (group);
	}

	/** An equation (TextExtractor's parts) takes its place in the open line at the cursor. */
	public final void beginDrawingItem (TextStyle style)
	{
		elementStack.addElement (style);
		if (style.elements != null && paragraph != null)
			layoutEquation (style.elements);
	}

	/**
	 * An inline picture takes its place in the open line at the cursor, as wide as its box and
	 * standing on the baseline; the text after it starts past it. flushAdjustments draws it. A
	 * picture anchored to a page, column or paragraph (anchorX set) floats instead: it frames
	 * the open box, which places it at its anchor and keeps it for the text to wrap around. An
	 * item of a drawing group outside a paragraph (a slide's shape or picture) is placed in the
	 * group at its bounds and drawn.
	 */
	public final void beginInlineItem (InlineLayout item)
	{
		if (item.box != null)
			item.box.page = this;
		elementStack.addElement (item);
		if (item.box != null && currentGroup != null && currentBox != null && (paragraph == null || currentBox.drawing == currentGroup))
		{
			currentGroup.applyLayout (item, this);
			item.layout (this, false);
			return;
		}
		if (item.box != null && item.box.anchorX != -1 && currentBox != null && (currentBox.drawing == null || currentBox.drawing == item))
		{
			currentBox.drawing = item;
			item.state = currentBox;
			item.applyLayout (item, this);
			currentBox.applyLayout (this);
			if (output != null && !measureOnly && !skipRender)
				currentBox.render (this, false);
		}
		if (item.box == null || item.box.imageState == null || item.box.anchorX != -1 || paragraph == null || fontInfo == null)
			return;
		TextItem t = new TextItem (pageLayout.cursorX, pageLayout.cursorY, paragraph);
		t.shape = item.box;
		t.textWidth = item.box.getPixelWidth();
		t.font = fontInfo.copy();
		t.font.ascent = Math.max (t.font.ascent, item.box.getPixelHeight());
		lineList.addElement (t);
		pageLayout.cursorX += t.textWidth;
		lineStarted = true;
	}

	public final void popPendingElement ()
	{
		if (textBox != null && topElement() == textBox.context)
			endTextBox();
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

	//--- Line breaking for the text processor

	/** Lays each run's text out into lines. */
	private final TextStringProcessor textProcessor = new TextStringProcessor (this);
	/** Items of the page's line list already put out. */
	private int flushed;
	/** Top and height of the last line closed. */
	private double closedLineTop = -1.0;
	private double closedLineHeight;

	/** The position that the slot anchored to a run holds, or null. */
	public final Object getAnchor (int runId)
	{
		LayoutSlot slot = (LayoutSlot) anchorSlots.get (new Integer (runId));
		return slot != null ? slot.payload : null;
	}

	/** Makes a run's format current: its ascent, descent and line gap are measured for its lines. */
	public final void applyRun (FontInfo run, int runId, short properties)
	{
		run.computeMetrics (null);
		fontInfo.computeMetrics (null);
		pendingProperties = properties;
		lineStarted = true;
	}

	/** A run without text still opens a line in its format. */
	public final void emptyRun ()
	{
		lineStarted = true;
	}

	/** The node on the left of the line, which the text wraps against. */
	public final LayoutNode currentStyle ()
	{
		return savedLeftNode;
	}

	/** The node on the right of the line. */
	public final LayoutNode currentLink ()
	{
		return savedRightNode;
	}

	/** The node being laid out. */
	public final LayoutNode pendingElement ()
	{
		return currentAdapter;
	}

	/** Where a piece width wide and height high goes on the line at pos, past the boxes text wraps around. */
	private double clearX (double x, double y, double width, double height)
	{
		double moved = pageLayout.clearOfBlocks (x, y, x + Math.max (width, 1.0), y + height, this);
		return moved;
	}

	/** Where a line height high starts at start: past the boxes on it, or below them when none leaves room. */
	public final PointD alignPosition (PointD start, float height, LayoutNode left, LayoutNode right,
			LineMetrics metrics, boolean whole)
	{
		return moveTo (start, 0.0, height, height, pageLayout.rightMargin (this));
	}

	/** The x that a piece width wide reaches at pos after the boxes that it meets are passed. */
	public final double shiftX (double width, PointD pos, float height, LineMetrics metrics, LayoutContext context)
	{
		return clearX (pos.x, pos.y, width, height);
	}

	/**
	 * Where a piece width wide goes from pos: past the boxes on the line, or at the start of the
	 * next line (lineHeight lower) when it does not fit before right.
	 */
	public final PointD moveTo (PointD pos, double width, double height, double lineHeight, double right)
	{
		PointD p = new PointD (clearX (pos.x, pos.y, width, height), pos.y);
		if (p.x + width > right && p.x != pos.x)
		{
			p.y = pos.y + lineHeight;
			p.x = clearX (lineStartX(), p.y, width, height);
		}
		return p;
	}

	private double lineStartX ()
	{
		return pageLayout.leftMargin (this) + (paragraph != null ? paragraph.leftIndent : 0);
	}

	/** Where text goes on the line at pos: after the open line's items there, and past the boxes. */
	public final PointD placeAfter (Vector items, PointD pos, double right)
	{
		double x = pos.x;
		for (int i = 0; items != null && i < items.size(); i++)
		{
			TextItem t = (TextItem) items.elementAt (i);
			if (!t.isLocked && t.position.y == pos.y)
				x = Math.max (x, t.position.x + t.textWidth);
		}
		return new PointD (clearX (x, pos.y, 0.0, lineSpacing), pos.y);
	}

	/** The items of the open line, in order. */
	private static Vector openLine (Vector items)
	{
		Vector line = new Vector();
		for (int i = 0; i < items.size(); i++)
			if (!((TextItem) items.elementAt (i)).isLocked)
				line.addElement (items.elementAt (i));
		return line;
	}

	/** Where the text of a line ends, less its trailing spaces. */
	private double lineEnd (Vector line)
	{
		double end = lineStartX();
		for (int i = 0; i < line.size(); i++)
		{
			TextItem t = (TextItem) line.elementAt (i);
			end = Math.max (end, t.position.x + trimmedWidth (t, t.text == null ? 0 : t.text.length()));
		}
		return end;
	}

	private static double trimmedWidth (TextItem t, int length)
	{
		if (t.text == null || t.font == null)
			return t.textWidth;
		int e = length;
		while (e > 0 && t.text.charAt (e - 1) == ' ')
			e--;
		return t.font.textWidth (t.text.substring (0, e), false);
	}

	/** The part of the open line carried to the next line, which advanceLine places there. */
	private final Vector carried = new Vector();

	/**
	 * Marks where a line that runs past the right margin within a word breaks: after the last
	 * space or hyphen from which the text before it ends within the margin. The rest of the line
	 * goes to the next line; an optional hyphen at the break shows as '-'. A line with no such
	 * break (one word wider than the line, as a carried word can be) breaks where it reaches the
	 * margin.
	 */
	public final void insertMarker (Vector items, PointD start, double right, int nextChar)
	{
		Vector line = openLine (items);
		double limit = pageLayout.rightMargin (this);
		if (lineEnd (line) <= limit || !mayBreak ())
			return;
		for (int pass = 0; pass < 2; pass++)
		for (int i = line.size() - 1; i >= 0; i--)
		{
			TextItem t = (TextItem) line.elementAt (i);
			String s = t.text;
			if (t.shape != null && i > 0 && t.position.x <= limit)
			{
				// A line may break before an inline picture: it starts the next line, with what follows it.
				for (int j = i; j < line.size(); j++)
					carried.addElement (line.elementAt (j));
				items.removeAll (carried);
				return;
			}
			if (s == null || t.font == null)
				continue;
			for (int k = s.length() - 1; k >= 0; k--)
			{
				boolean breakBefore = k > 0 ? isBreakChar (s.charAt (k - 1)) && s.charAt (k) != ' '
						: i > 0 && s.charAt (0) != ' ' && endsWithBreak ((TextItem) line.elementAt (i - 1));
				if (pass == 1)
					breakBefore = (k > 0 || i > 0) && s.charAt (k) != ' ';
				if (!breakBefore || t.position.x + trimmedWidth (t, k) > limit)
					continue;
				if (k > 0)
				{
					TextItem tail = new TextItem (t, t.position, s.substring (k), t.wrapped);
					t.text = s.substring (0, k);
					if (t.text.charAt (k - 1) == '\u001f')
						t.text = TextItem.hyphenateAt (t.text, k - 1, (char) 0);
					t.textWidth = t.font.textWidth (t.text, false);
					carried.addElement (tail);
				}
				else
					carried.addElement (t);
				for (int j = i + 1; j < line.size(); j++)
					carried.addElement (line.elementAt (j));
				items.removeAll (carried);
				return;
			}
		}
	}

	private static boolean endsWithBreak (TextItem t)
	{
		return t.text != null && t.text.length() > 0 && isBreakChar (t.text.charAt (t.text.length() - 1));
	}

	/** The spaces that follow a break stay at the end of the line: returns how many follow index. */
	public final int appendBreak (String text, FontInfo run, int charCount, int index, char ch)
	{
		int end = index;
		while (end < text.length() && text.charAt (end) == ' ')
			end++;
		return end - index;
	}

	/** Where text width wide starts at a centred (1) or right (2) tab stop; -1 for any other stop. */
	public final double adjustFor (Vector items, PointD pos, double width)
	{
		if (paragraph == null || paragraph.lastTabPos < 0.0)
			return -1.0;
		switch (paragraph.tabAlignment)
		{
			case 1:
				return Math.max (pos.x, paragraph.lastTabPos - width / 2.0);
			case 2:
				return Math.max (pos.x, paragraph.lastTabPos - width);
			default:
				return -1.0;
		}
	}

	/**
	 * Closes the open line: it is measured (LineMetrics), goes to the next page when it would pass
	 * the bottom margin, is moved by the paragraph's alignment, its items stand on its baseline
	 * and are locked. Returns the gap between the end of its text and the right margin.
	 */
	public final double closeLine (Vector items)
	{
		insertMarker (items, null, 0.0, -1);
		Vector line = openLine (items);
		double top = line.isEmpty() ? pageLayout.cursorY : ((TextItem) line.firstElement()).position.y;
		LineMetrics m = new LineMetrics();
		m.measureLine (items, top, fontInfo, this);
		lineSpacing = currentParagraph != null ? m.computeHeight (this) : m.maxHeight + m.rightGap + m.leftGap;
		double right = pageLayout.rightMargin (this);
		double end = lineEnd (line);
		double gap = right - end;
		if (top + lineSpacing > bottomLimit && top > topMargin)
		{
			items.removeAll (line);
			newPage();
			double dy = pageLayout.cursorY - top;
			for (int i = 0; i < line.size(); i++)
				((TextItem) line.elementAt (i)).position.y += dy;
			items.addAll (line);
			top += dy;
		}
		// A centred or right aligned line is placed by the space its text leaves between the
		// margins, wherever its items stand.
		double shift = 0.0;
		if (paragraph != null && (paragraph.alignment == 1 || paragraph.alignment == 2) && !line.isEmpty())
		{
			double first = ((TextItem) line.firstElement()).position.x;
			double room = right - lineStartX() - (end - first);
			shift = lineStartX() + (paragraph.alignment == 1 ? room / 2.0 : room) - first;
		}
		for (int i = 0; i < line.size(); i++)
		{
			TextItem t = (TextItem) line.elementAt (i);
			t.position.x += shift;
			t.position.y = top + m.maxHeight - t.rise;
			t.isLocked = true;
		}
		closedLineTop = top;
		closedLineHeight = lineSpacing;
		lastPoint = new PointD (end + shift, top + m.maxHeight);
		if (paragraph != null)
			paragraph.lineCount++;
		lineCounter++;
		lineStarted = false;
		statCounts[1]++;
		return gap;
	}

	/**
	 * Moves pos to the start of the next line, below the line closed since the last advance (or
	 * one line of the run's format below pos), puts the part of the line carried over there, and
	 * returns the right margin there.
	 */
	public final double advanceLine (PointD pos, double gap, double right, boolean last)
	{
		double y = closedLineTop >= 0.0 ? closedLineTop + closedLineHeight : pos.y + fontInfo.lineHeight();
		pos.x = clearX (lineStartX(), y, 0.0, lineSpacing);
		pos.y = y;
		cursorX = pos.x;
		cursorY = pos.y;
		pageLayout.moveTo (pos);
		closedLineTop = -1.0;
		double x = pos.x;
		for (int i = 0; i < carried.size(); i++)
		{
			TextItem t = (TextItem) carried.elementAt (i);
			t.position = new PointD (x, pos.y);
			x += t.textWidth;
			lineList.addElement (t);
		}
		carried.removeAllElements();
		return pageLayout.rightMargin (this);
	}

	/** Puts out the closed lines of the page that are not out yet. */
	public final void flushAdjustments ()
	{
		while (flushed < lineList.size() && lineList.elementAt (flushed) instanceof TextItem
				&& ((TextItem) lineList.elementAt (flushed)).isLocked)
		{
			TextItem t = (TextItem) lineList.elementAt (flushed++);
			if (output != null && !measureOnly && !skipRender && !t.isHidden && t.text != null && t.font != null)
			{
				output.moveTo ((int) Math.round (t.position.x), (int) Math.round (t.position.y));
				t.font.draw (this, t, false);
			}
			else if (output != null && !measureOnly && !skipRender && t.shape != null && t.shape.imageState != null)
			{
				BlipShape b = t.shape.imageState;
				int x = (int) Math.round (t.position.x), y = (int) Math.round (t.position.y) - t.shape.getPixelHeight();
				b.width = t.shape.getPixelWidth();
				b.height = t.shape.getPixelHeight();
				b.prepare (x, y, t.shape, rightToLeft);
				b.draw (x, y, t.shape, output);
			}
			else if (output != null && !measureOnly && !skipRender && t.fractionBar)
			{
				int w = Math.max (1, t.font.getFontSizeTwips() / 20);
				output.drawSimpleBox (t.position.x, t.position.y - w / 2.0, t.textWidth, w, 0.0, -1, 0);
			}
		}
	}

	/**
	 * Lays an equation's parts out from the cursor, left to right, each on the line's baseline
	 * moved by its script mode: a superscript (1) raised by half its ascent, a subscript (2)
	 * lowered by a quarter of it. A fraction's numerator parts (3) and the denominator parts (4)
	 * after them stand centred one over the other, above and below a bar as wide as the wider of
	 * the two, a quarter of the em above the baseline; the text after it starts past the bar.
	 */
	private void layoutEquation (Vector parts)
	{
		double x = pageLayout.cursorX;
		for (int i = 0; i < parts.size(); )
		{
			TextStyle.NamedFont f = (TextStyle.NamedFont) parts.elementAt (i);
			int mode = f.font.scriptMode;
			if (mode == 3 || mode == 4)
			{
				int num = i, den = i;
				while (den < parts.size() && ((TextStyle.NamedFont) parts.elementAt (den)).font.scriptMode == 3)
					den++;
				int end = den;
				while (end < parts.size() && ((TextStyle.NamedFont) parts.elementAt (end)).font.scriptMode == 4)
					end++;
				double numWidth = equationWidth (parts, num, den), denWidth = equationWidth (parts, den, end);
				double width = Math.max (numWidth, denWidth), axis = f.font.getFontSizeTwips() / 4.0;
				double bar = Math.max (1, f.font.getFontSizeTwips() / 20);
				for (double px = x + (width - numWidth) / 2.0; num < den; num++)
					px += placeEquationPart ((TextStyle.NamedFont) parts.elementAt (num), px, 0.0, axis + bar);
				for (double px = x + (width - denWidth) / 2.0; den < end; den++)
					px += placeEquationPart ((TextStyle.NamedFont) parts.elementAt (den), px, 0.0, bar - axis);
				TextItem t = new TextItem (x, pageLayout.cursorY, paragraph);
				t.font = f.font.copy();
				t.textWidth = width;
				t.rise = axis;
				t.fractionBar = true;
				lineList.addElement (t);
				x += width;
				i = end;
				continue;
			}
			double ascent = f.font.getAscent();
			x += placeEquationPart (f, x, mode == 1 ? ascent / 2.0 : mode == 2 ? -ascent / 4.0 : 0.0, 0.0);
			i++;
		}
		pageLayout.cursorX = x;
		lineStarted = true;
	}

	/** The width of an equation's parts from one index up to another. */
	private static double equationWidth (Vector parts, int from, int to)
	{
		double w = 0.0;
		for (int i = from; i < to; i++)
		{
			TextStyle.NamedFont f = (TextStyle.NamedFont) parts.elementAt (i);
			w += f.font.textWidth (f.label, false);
		}
		return w;
	}

	/**
	 * Puts an equation's part into the open line at x, rise above the baseline; a fraction's
	 * part stands with its foot (above, a positive clear) or its top (below, a negative clear)
	 * that far from the baseline. The line grows to hold it. Returns its width.
	 */
	private double placeEquationPart (TextStyle.NamedFont part, double x, double rise, double clear)
	{
		TextItem t = new TextItem (x, pageLayout.cursorY, paragraph);
		t.text = part.label;
		t.font = part.font.copy();
		t.font.computeMetrics (null);
		t.textWidth = t.font.textWidth (part.label, false);
		t.rise = clear > 0.0 ? clear + t.font.descent : clear < 0.0 ? clear - t.font.ascent : rise;
		t.font.ascent = (float) Math.max (0.0, t.font.ascent + t.rise);
		t.font.descent = (float) Math.max (0.0, t.font.descent - t.rise);
		lineList.addElement (t);
		return t.textWidth;
	}

	/** The floating shape whose own paragraphs (a text box's) are being laid out, and the body's state it put aside. */
	public TextLayoutAdapter textBox;
	private Object[] bodyState;

	/**
	 * A paragraph that starts within a shape of the open paragraph (a text box's) is laid out
	 * within the shape's text area (PageLayout's edges follow it), from its top on, on no other
	 * page; the body's open line and place wait until the shape ends. A shape in the line takes
	 * its place there first, at the cursor, as wide as it is. The text is drawn when the shape
	 * ends, moved down to the middle or the bottom of the text area as the shape anchors it.
	 */
	private void beginTextBox (InlineLayout item)
	{
		if (item.state == null && !chartMode && (currentBox == null || currentBox.inline))
		{
			item.box.position = new PointD (pageLayout.cursorX, pageLayout.cursorY);
			item.box.placeAt (false, item.box.position);
			TextItem t = new TextItem (pageLayout.cursorX, pageLayout.cursorY, paragraph);
			t.shape = item.box;
			t.textWidth = item.box.getPixelWidth();
			t.font = fontInfo.copy();
			t.font.ascent = Math.max (t.font.ascent, item.box.getPixelHeight());
			lineList.addElement (t);
			pageLayout.cursorX += t.textWidth;
		}
		textBox = new TextLayoutAdapter (item, this);
		bodyState = new Object[] { lineList, paragraph, currentParagraph, lastParagraph, fontInfo, fontState,
				new double[] { flushed, pageLayout.cursorX, pageLayout.cursorY, bottomLimit, closedLineTop, lineStarted ? 1 : 0 } };
		lineList = new Vector();
		flushed = 0;
		lineStarted = false;
		closedLineTop = -1.0;
		bottomLimit = Double.MAX_VALUE;
		moveCursor (textBox.computePosition (item.box.position, this));
	}

	private void endTextBox ()
	{
		DrawShape box = textBox.context.box;
		int anchor = box.textAlign == 7 || box.textAlign == 9 ? 2 : box.textAlign > 5 ? 0 : box.textAlign % 3;
		TextItem last = lineList.size() > flushed ? (TextItem) lineList.lastElement() : null;
		if (last != null && last.font != null && box.textAnchorMode == 0)
			PageLayout.alignVertically (new Vector (lineList.subList (flushed, lineList.size())), anchor, 0,
					box.position.y + box.getBoxHeight() - box.insetBottom / 635.0 - last.position.y - last.font.getDescent());
		flushAdjustments();
		textBox = null;
		lineList = (Vector) bodyState[0];
		paragraph = (ParagraphLayout) bodyState[1];
		currentParagraph = (ParagraphLayout) bodyState[2];
		lastParagraph = (ParagraphLayout) bodyState[3];
		fontInfo = (FontInfo) bodyState[4];
		fontState = (FontInfo) bodyState[5];
		double[] at = (double[]) bodyState[6];
		flushed = (int) at[0];
		moveCursor (new PointD (at[1], at[2]));
		bottomLimit = at[3];
		closedLineTop = at[4];
		lineStarted = at[5] != 0;
		positionMoved = false;
	}

	/** Whether the open line may break at the right margin: not in a cell or text box that keeps its text on one line (LineAdapter's, TextLayoutAdapter's isBreakBefore). */
	private boolean mayBreak ()
	{
		return currentCell == null ? textBox == null || textBox.isBreakBefore () : new LineAdapter (table, currentCell).isBreakBefore ();
	}

	/**
	 * A chart's text frame (ChartConverter.drawTextItems: a title, an axis label, a legend entry)
	 * holds the lines of its paragraph centred across it, so that a label whose frame is a point
	 * on an axis stands centred on it.
	 */
	private void centreChartText (DrawShape frame)
	{
		double middle = frame.position.x + frame.getBoxWidth() / 2.0;
		double[] across = new double[lineList.size()];
		for (int i = flushed; i < lineList.size(); i++)
		{
			TextItem t = (TextItem) lineList.elementAt (i);
			double left = t.position.x, right = t.position.x + t.textWidth;
			for (int j = flushed; j < lineList.size(); j++)
			{
				TextItem u = (TextItem) lineList.elementAt (j);
				if (u.position.y == t.position.y)
				{
					left = Math.min (left, u.position.x);
					right = Math.max (right, u.position.x + u.textWidth);
				}
			}
			across[i] = middle - (left + right) / 2.0;
		}
		for (int i = flushed; i < lineList.size(); i++)
		{
			TextItem t = (TextItem) lineList.elementAt (i);
			t.position = new PointD (t.position.x + across[i], t.position.y);
		}
	}
}

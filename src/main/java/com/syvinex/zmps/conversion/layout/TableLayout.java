/*
 * Lays out one table's rows and cells on pages and replays the table when needed. In flow mode
 * printTable passes each row to tryLayoutRow, which measures it and checks page and break limits.
 * The row then either has its cells laid out, or triggers a replay: replay slots are recorded, the
 * context is saved and playback seeks back to the table. Sheet modes split the rows into page
 * groups through printAllRows, printRowsInto and printPageRows, which repeat header rows, centre
 * pages and page a drawing alongside. All of them share paging fields that printTable resets
 * first. At the table's end replayIfNeeded decides whether to request a replay.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.PhaseState;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.GridLine;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;

import java.util.Vector;

/**
 * Rows and cell records of one table, and the state used to place it, split it over pages and
 * replay it. rows holds LayoutBox rows, whose items are CellBox cells, whose items are
 * TextItems.
 */
public class TableLayout {
    /**
     * Horizontal alignment. For an inline table (placement 0) alignToAnchor centres it when 1 and
     * right-aligns it when 2; on sheet pages centerContent centres the content horizontally when
     * it is 1, and any value above 0 makes layoutRows call alignToAnchor.
     */
    public int hAlign;
    /**
     * Vertical alignment used on sheet pages: when 1, centerContent shifts each page's content
     * down to centre it, and needsBreakCheck turns on.
     */
    public int vAlign;
    /**
     * Index into rows of the row that printDrawings reads to see whether the header band still
     * sits where printTable first found it.
     */
    public int headerRow;
    public double rowHeight;
    /**
     * Compared with the sizes of replayCells and pendingCells in getReplayMode, which needs more
     * than cellIndex-1 slots; reset sets it back to 0.
     */
    public short cellIndex;
    /**
     * Row counter kept by callers; reset sets it to 0. tryLayoutRow lets a forced page break
     * cancel a cell break for any value other than 1, and after a deferred replay sets skippedRows
     * to rowNumber-1.
     */
    public short rowNumber;
    /**
     * savedScale, savedLineSpacing and savedLayoutState hold context values captured by saveState;
     * restoreState and replayIfNeeded write the spacing and layout state back.
     */
    public float savedScale;
    public float savedLineSpacing;
    ParagraphLayout savedLayoutState;
    /**
     * Last y used by the table: fitsAt places text at lastY+1 below an absolutely positioned
     * table, printTable tests for a forced break there, and layoutRows and cloneForPage reset it
     * to 0.
     */
    public double lastY;
    public double baseOffset;
    /**
     * Last row added. replayIfNeeded takes its cell count as the number of columns when it sizes
     * the rotated-cell height array.
     */
    public LayoutBox lastRow;
    public double frameOffset;
    /**
     * Section position captured by saveState; replayIfNeeded compares the inline fit against it
     * and moves the section back to it before a replay in place.
     */
    public PointD savedOrigin;
    private int savedLineIndex;
    /**
     * Header rows (rows flagged centered) gathered in row order by printTable in sheet mode;
     * computeSpanFlags prints them again at the top of each new page. copy shares this Vector
     * rather than copying it.
     */
    private Vector headerRows;
    /**
     * Break positions recorded by startNewPage; printTable creates the Vector before sheet paging
     * starts, and startNewPage needs it to be non-null.
     */
    private Vector pageBreaks;
    private int currentRowIndex;
    /**
     * Index of the last row placed on the current page, -1 at the start of a pass; printDrawings
     * uses it to size a clip down to the next manual break row.
     */
    private int lastRowIdx;
    /**
     * Sum of the row heights placed on the current page by printPageRows; it restarts at 0 on each
     * page break and is added to the clip height in printDrawings.
     */
    private double pageRowHeight;
    /**
     * Distance from the first row's top to the first header row's top, set by printTable;
     * computeSpanFlags draws a drawing in the header band shifted up by this amount.
     */
    private double headerOffset;
    /**
     * Position of the first row as printTable found it; startNewPage and printPageRows start each
     * new page's rows at its x.
     */
    private PointD firstRowOrigin;
    /**
     * Set in mode 2 when the drawing has reached its right end for a group that is not the last;
     * printDrawings then draws nothing until printPageRows clears it at its next start.
     */
    private boolean drawingSplitDone;
    /**
     * Set when the drawing's last page row has been reached, so the next step to the right can
     * finish the drawing; printPageRows clears it at its start.
     */
    private boolean drawingRowsDone;
    /**
     * Context nodes captured by saveState and written back by restoreState.
     */
    private LayoutNode savedFirstNode;
    private LayoutNode savedLastNode;
    /**
     * Set when tryLayoutRow replays the table from a page start, unless the replay is deferred;
     * replayIfNeeded then skips its inline fit check.
     */
    private boolean replayedAtPageStart;
    /**
     * Number of records stored in cells: addCell writes at this index and then increments it, and
     * tryLayoutRow reads break limits only when it is above 0.
     */
    public int cellCount;
    /**
     * Replay slots collected by tryLayoutRow for the row that triggered a page-start replay, one
     * entry per cell; layoutTable is asked to lay out the table only when the slots land here.
     */
    Vector replayCells;
    /**
     * Receives the slots instead of replayCells while the context is in a replay that has not
     * started yet; cloneForPage treats its presence as the sign that the table continues in a
     * later column.
     */
    public Vector pendingCells;
    private double offsetX;
    private double offsetY;
    private int rowCount;
    int columnCount;
    private short borderStyle;
    private boolean savedTableFlag;
    private double savedLineOffset;
    public int tableId;
    /**
     * 1-based numbers of rows after which a sheet page must break; isPageBreakRow compares each
     * with a 0-based index plus 1, and printDrawings reads the first entry when sizing a clip.
     */
    public int[] pageBreakRows;
    /**
     * Repeated rows and columns as two-element ranges, first then last; remainingCount uses last -
     * first + 1 as the count, and printTable and printDrawings also read repeatRows[0]. copy
     * shares both arrays.
     */
    public int[] repeatRows;
    public int[] repeatCols;
    /**
     * Read by alignToAnchor for a positioned table: -12 puts its bottom at a limit chosen by
     * anchorMode, -8 centres it vertically, other values leave y alone.
     */
    public int vAnchor;
    /**
     * Read by alignToAnchor for a positioned table: -16 and -8 right-align it, -4 centres it,
     * other values leave x alone.
     */
    public int hAnchor;
    /**
     * Reference for vertical anchoring in alignToAnchor: 0 the area inside the top and bottom
     * margins, 1 the whole section height, 2 the table's current y.
     */
    public int anchorMode;
    /**
     * Horizontal reference for alignHorizontal and alignCenterHorizontal when there is no current
     * element: 0 the section's left and right edges, 1 the width inside the margins, 2 the full
     * section width.
     */
    public int cellAlign;
    /**
     * 0 marks an inline table. A non-zero value lets alignToAnchor use the anchor codes, turns off
     * the per-row fit in layoutRows, and in canPrintInline needs allowSplit plus the last or only
     * column.
     */
    public int placement;
    /**
     * Clearance added on both sides in fitsAt, canMoveBeside and overlapsRegion; text pushed to
     * the right lands spacing+1 units past the table.
     */
    public int spacing;
    /**
     * Extra width added to an absolutely positioned table's right side when fitsAt tests whether
     * it cuts across the text area.
     */
    public int gap;
    /**
     * Top-left corner of the table; moveTo and alignToAnchor update it, and sheet printing
     * measures page offsets, clips and centring from it.
     */
    public PointD origin;
    public double minWidth;
    public double maxWidth;
    public double minHeight;
    public double maxHeight;
    /**
     * Height assumed for each row not yet placed when printDrawings sizes a clip down to the next
     * manual break row.
     */
    public double defaultRowHeight;
    /** 0 flows the table with the text; a sheet pages it: 1 down then over, 2 over then down. */
    public int layoutMode = 0;
    /**
     * Grid line ranges of a sheet. hasCellAt asks each whether it covers a row and column;
     * printTable clears their marked flags, and printPageRows marks unfinished ones covering the
     * next column after a pass that leaves cells unprinted.
     */
    public GridLine[] gridRules = null;
    /**
     * Bits from remainingCount: 1 when the repeated rows end at the current position, 2 when the
     * repeated columns end at the current pass. The value 3 ends printPageRows in mode 1 and keeps
     * startNewPage from printing the page.
     */
    private int repeatState = 0;
    /**
     * Page window's origin in table space: set to origin when sheet paging starts and moved by a
     * full page width or height, margins included, each time printDrawings steps to the next page
     * column or row.
     */
    public PointD pageStart = new PointD(-1, -1);
    /**
     * Amount of the table already paged through on each axis; printDrawings draws the drawing
     * shifted by the negative of it and increases it by each page's used width or height.
     */
    private PointD pageOffset = new PointD(0, 0);
    /**
     * Part of the drawing already clipped on earlier pages, in drawing coordinates; 0 means paging
     * has not reached the drawing on that axis, and each value is capped at the drawing's max
     * corner.
     */
    private PointD clipOrigin = new PointD(0, 0);
    /**
     * Running row position during sheet printing: x advances by each pass's widest rendered width,
     * y by each row's height; computeDrawingOffset and centerContent compare it with the drawing's
     * extent.
     */
    private PointD rowCursor = new PointD(0, 0);
    /**
     * drawingPagesTotal comes once from computePageCount and drawingPagesDone from the section's
     * page number minus startPage; drawOffsetX and drawOffsetY shift the drawing on the next page,
     * drawOffsetY by headerHeight when a header repeats.
     */
    private int drawingPagesDone = 0;
    private int drawOffsetX = 0;
    private int drawOffsetY = 0;
    private int drawingPagesTotal = 0;
    /**
     * Table's bottom-right corner, set by printTable; compared with the drawing's max corner to
     * decide whether the drawing reaches beyond the table.
     */
    PointD maxCorner = new PointD(-1, -1);
    /**
     * When set, shiftRow leaves the cells of a row below a slot-carrying non-header row in place
     * horizontally, and replayIfNeeded returns false at once.
     */
    public boolean hidden = false;
    /** Set by the sheet writer: the table is a worksheet (sheet mode), whose cells keep their
     * row's height, clip at the table's right edge and join their borders. */
    public boolean keepTogether = false;
    /**
     * Rows passed over: pruneRows adds one per row it drops, tryLayoutRow sets it to rowNumber-1
     * after a deferred replay and takes one off for a crossing row during a started replay, and
     * cloneForPage resets it.
     */
    public int skippedRows = 0;
    /**
     * A table placed at a fixed point: replayIfNeeded skips the inline fit for it and may replay
     * the whole frame, and fitsAt can send text below it.
     */
    public boolean absolutePositioned = false;
    /**
     * Keeps tryLayoutRow from the page-start replay path and makes replayIfNeeded return false.
     */
    public boolean skipLayout = false;
    public boolean anchored = false;
    /**
     * While set and printedPages is 0 (suppressesOutput), sheet printing turns the renderer's
     * output off and resets the drawing's anchor type; printTable clears it after a split print.
     */
    public boolean suppressOutput = false;
    private double pendingOffset = 0.0;
    private int printedPages = 0;
    /**
     * Page counts across and down printed for a sheet, logged at the end of printTable.
     */
    private int pagesWide = 0;
    private int pagesHigh = 0;
    /**
     * Fixed page counts across and down; a positive value replaces the count computePageCount
     * derives, and either one set makes printTable set scaleFactor to 1.0.
     */
    public int fixedColumns = -1;
    public int fixedRows = -1;
    /**
     * Pages ended while the renderer's output was enabled, counted by startNewPage.
     */
    private int pagesPrinted = 0;
    public double scaleFactor = 0.0;
    /**
     * Translation applied by the last centerContent call; translateY also shortens the drawing's
     * clip and moves its top in printDrawings.
     */
    public double translateX = 0.0;
    public double translateY = 0.0;
    /**
     * Sum of the header rows' heights, truncated to int as each row is added.
     */
    private int headerHeight = 0;
    /**
     * Position of the first header row; computeSpanFlags updates it when it moves the headers, and
     * a drawing whose top lies in the header band below it is redrawn with the header.
     */
    private PointD headerPosition = new PointD(-1, -1);
    /**
     * Set once a header row has been printed; computeSpanFlags repeats headers only after that,
     * and printPageRows clears it in mode 1 before the next column of pages.
     */
    private boolean headerDrawn = false;
    /**
     * Right and bottom reached by the previous pass or page; printAllRows starts the next page to
     * the right of the last group's extent.
     */
    public PointD lastRowOrigin = new PointD(-1, -1);
    /**
     * Section page number at which sheet printing began; printDrawings subtracts it from the
     * current page number to count drawing pages done.
     */
    private int startPage = -1;
    public boolean measured = false;
    /**
     * When set, replayIfNeeded spreads targetHeight minus the measured height over the rows into
     * rowAdjustments, clears the flag and requests a replay.
     */
    public boolean autoSizing = false;
    public int[] rowAdjustments = null;
    public int targetHeight = 0;
    /**
     * Largest count of rendered cells in a printed row, less one; printPageRows moves the column
     * band on by it after each pass.
     */
    int overflowRows = 0;
    private int measuredHeight = 0;
    /** The cells' bottom padding is not added to their height (CellBox.computeHeight). */
    public boolean ignoreRowSpacing;
    /** With paddingMode set, rowPadding holds extra height for each row, by its place in rows. */
    public int paddingMode;
    public int[] rowPadding;
    /** 1: a cell reaching past the page's right edge is still rendered. */
    public int overflowMode;
    /** A floating table that is reset once its column is laid out (Column, ItemAdapter). */
    public boolean needsReset;
    /** The cells' alignment follows their order in the row (ParagraphLayout.getTabAlignment). */
    public boolean ordered;
    /**
     * Cell records indexed by CellBox.index and filled by addCell; the array has 1000 entries, and
     * copy shares it between tables.
     */
    public ColumnInfo[] cells = new ColumnInfo[1000];
    /**
     * Set once header rows have been repeated on a new page; later pages then add the header
     * height to break positions and to drawing clips and steps.
     */
    private boolean splitDone = false;
    /**
     * Stops replayIfNeeded from replaying an absolute frame that starts above the section.
     */
    public boolean frameLocked = false;
    /**
     * Excludes the table from the absolute-frame replay and from the move below the table in
     * fitsAt.
     */
    boolean framed = false;
    /**
     * A non-null parent keeps canPrintInline false, so rows of this table never take the
     * page-start replay path.
     */
    public LayoutNode parentNode = null;
    /**
     * alignment of the row that triggered a page-start replay, or -1 when none is recorded.
     */
    int replayIndex = -1;
    /**
     * Rows as LayoutBox objects; pruneRows can leave this null when no row is kept.
     */
    public Vector rows = new Vector<>();
    public boolean enabled;
    /** A sheet's print settings (its page order is layoutMode): headings (1 printed), grid
     * lines, whether a header or footer holds fields, and the print area's first and last row
     * and column. */
    public int printHeadings;
    public boolean gridLines;
    public boolean hasFields;
    public int[] printRows;
    public int[] printColumns;
    /** Set when a cell asks for white fills behind the whole table. */
    public boolean fillBackground;

    /**
     * Starts with no rows skipped and the table enabled; every other field keeps its declared
     * default.
     */
    public TableLayout() {
        this.skippedRows = 0;
        this.enabled = true;
    }

    /**
     * Builds a new table carrying this one's layout and paging state. pageBreakRows, gridRules and
     * rowAdjustments get new arrays with the same elements, points get copies, and the replay
     * vectors get new Vectors with the same entries; headerRows, repeatRows, repeatCols, cells and
     * lastRow are shared. Fields such as clipOrigin, pageBreaks, pagesWide, pagesHigh,
     * headerPosition, lastRowOrigin, parentNode, frameLocked, framed and the sheet print settings
     * keep their defaults in the new table.
     */
    public final TableLayout copy() {
        int n = 0;
        TableLayout tableLayout = new TableLayout();
        tableLayout.tableId = this.tableId;
        tableLayout.layoutMode = this.layoutMode;
        if (this.pageBreakRows != null) {
            tableLayout.pageBreakRows = new int[this.pageBreakRows.length];
            for (int i2 = 0; i2 < this.pageBreakRows.length; ++i2) {
                tableLayout.pageBreakRows[i2] = this.pageBreakRows[i2];
            }
        }
        if (this.gridRules != null) {
            tableLayout.gridRules = new GridLine[this.gridRules.length];
            for (int i2 = 0; i2 < this.gridRules.length; ++i2) {
                tableLayout.gridRules[i2] = this.gridRules[i2];
            }
        }
        if (this.pageStart != null) {
            tableLayout.pageStart = (PointD) this.pageStart.copy();
        }
        if (this.pageOffset != null) {
            tableLayout.pageOffset = (PointD) this.pageOffset.copy();
        }
        if (this.rowCursor != null) {
            tableLayout.rowCursor = (PointD) this.rowCursor.copy();
        }
        tableLayout.drawingPagesDone = this.drawingPagesDone;
        tableLayout.drawOffsetX = this.drawOffsetX;
        tableLayout.drawOffsetY = this.drawOffsetY;
        tableLayout.drawingPagesTotal = this.drawingPagesTotal;
        tableLayout.offsetX = this.offsetX;
        tableLayout.offsetY = this.offsetY;
        tableLayout.vAnchor = this.vAnchor;
        tableLayout.hAnchor = this.hAnchor;
        tableLayout.anchorMode = this.anchorMode;
        tableLayout.cellAlign = this.cellAlign;
        tableLayout.placement = this.placement;
        tableLayout.spacing = this.spacing;
        tableLayout.gap = this.gap;
        tableLayout.enabled = this.enabled;
        tableLayout.hidden = this.hidden;
        tableLayout.keepTogether = this.keepTogether;
        if (this.origin != null) {
            tableLayout.origin = (PointD) this.origin.copy();
        }
        tableLayout.minWidth = this.minWidth;
        tableLayout.maxWidth = this.maxWidth;
        tableLayout.minHeight = this.minHeight;
        tableLayout.maxHeight = this.maxHeight;
        tableLayout.rowCount = this.rowCount;
        tableLayout.defaultRowHeight = this.defaultRowHeight;
        tableLayout.hAlign = this.hAlign;
        tableLayout.vAlign = this.vAlign;
        tableLayout.headerRow = this.headerRow;
        tableLayout.rowHeight = this.rowHeight;
        tableLayout.columnCount = this.columnCount;
        tableLayout.cellIndex = this.cellIndex;
        tableLayout.borderStyle = this.borderStyle;
        tableLayout.rowNumber = this.rowNumber;
        tableLayout.skippedRows = this.skippedRows;
        tableLayout.savedScale = this.savedScale;
        tableLayout.savedLineSpacing = this.savedLineSpacing;
        tableLayout.savedTableFlag = this.savedTableFlag;
        if (this.savedLayoutState != null) {
            tableLayout.savedLayoutState = this.savedLayoutState.copy();
        }
        tableLayout.lastY = this.lastY;
        tableLayout.baseOffset = this.baseOffset;
        if (this.rows != null) {
            // The new table has its own rows Vector, which PageLayout.copyElements fills from this
            // one.
            PageLayout.copyElements(this.rows, tableLayout.rows);
        }
        tableLayout.lastRow = this.lastRow;
        tableLayout.frameOffset = this.frameOffset;
        if (this.savedOrigin != null) {
            tableLayout.savedOrigin = (PointD) this.savedOrigin.copy();
        }
        tableLayout.absolutePositioned = this.absolutePositioned;
        tableLayout.skipLayout = this.skipLayout;
        tableLayout.anchored = this.anchored;
        tableLayout.fixedColumns = this.fixedColumns;
        tableLayout.fixedRows = this.fixedRows;
        tableLayout.scaleFactor = this.scaleFactor;
        tableLayout.headerRows = this.headerRows;
        tableLayout.headerHeight = this.headerHeight;
        tableLayout.currentRowIndex = this.currentRowIndex;
        tableLayout.lastRowIdx = this.lastRowIdx;
        tableLayout.pageRowHeight = this.pageRowHeight;
        tableLayout.startPage = this.startPage;
        if (this.firstRowOrigin != null) {
            tableLayout.firstRowOrigin = (PointD) this.firstRowOrigin.copy();
        }
        tableLayout.translateX = this.translateX;
        tableLayout.translateY = this.translateY;
        tableLayout.suppressOutput = this.suppressOutput;
        tableLayout.printedPages = this.printedPages;
        // maxCorner starts non-null and this class never sets it to null, so it is copied without
        // a check.
        tableLayout.maxCorner = (PointD) this.maxCorner.copy();
        tableLayout.pendingOffset = this.pendingOffset;
        tableLayout.splitDone = this.splitDone;
        tableLayout.headerOffset = this.headerOffset;
        tableLayout.headerDrawn = this.headerDrawn;
        tableLayout.pagesPrinted = this.pagesPrinted;
        tableLayout.autoSizing = this.autoSizing;
        if (this.rowAdjustments != null) {
            int length = this.rowAdjustments.length;
            tableLayout.rowAdjustments = new int[length];
            System.arraycopy(this.rowAdjustments, 0, tableLayout.rowAdjustments, 0, length);
        }
        tableLayout.targetHeight = this.targetHeight;
        tableLayout.measuredHeight = this.measuredHeight;
        tableLayout.overflowRows = this.overflowRows;
        tableLayout.repeatRows = this.repeatRows;
        tableLayout.repeatCols = this.repeatCols;
        tableLayout.repeatState = this.repeatState;
        tableLayout.cellCount = this.cellCount;
        // The records array is shared; cloneForPage relies on this by giving the original table a
        // new array after copying.
        tableLayout.cells = this.cells;
        tableLayout.replayedAtPageStart = this.replayedAtPageStart;
        if (this.pendingCells != null) {
            tableLayout.pendingCells = new Vector<>();
            for (int i2 = 0; i2 < this.pendingCells.size(); ++i2) {
                tableLayout.pendingCells.addElement(this.pendingCells.elementAt(i2));
            }
        }
        if (this.replayCells != null) {
            tableLayout.replayCells = new Vector<>();
            for (; n < this.replayCells.size(); ++n) {
                tableLayout.replayCells.addElement(this.replayCells.elementAt(n));
            }
        }
        tableLayout.replayIndex = this.replayIndex;
        return tableLayout;
    }

    /**
     * Stores this table at index n of the vector; setElementAt throws
     * ArrayIndexOutOfBoundsException when n is outside the vector.
     */
    public final void replaceIn(Vector vector, int n) {
        new TableLayout();
        vector.setElementAt(this, n);
    }

    /**
     * ColumnInfo is an inner class, so each record is bound to the table that creates it.
     */
    public final ColumnInfo newCell() {
        return new ColumnInfo();
    }

    /**
     * Stores at cellCount and then increments it; an index past the array's 1000 entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void addCell(ColumnInfo columnInfo) {
        this.cells[this.cellCount++] = columnInfo;
    }

    /**
     * Moves every cell of a row by d across and d2 down through CellBox.shiftBy, and with
     * moveOrigins also moves each cell's origin and position by the full amounts. The row's own
     * position is left to the caller. For a hidden table, cells of a row below a non-header row
     * with a slot assigned get no horizontal shift from shiftBy. Nothing happens when both amounts
     * are 0.
     */
    private void shiftRow(LayoutBox layoutBox, boolean moveOrigins, double d, double d2) {
        // Index of the row in rows, or -1 when it is absent, in which case no previous row is
        // looked up.
        int n = this.rows.indexOf(layoutBox);
        if (d != 0.0 || d2 != 0.0) {
            for (int i2 = 0; i2 < layoutBox.items.size(); ++i2) {
                CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i2);
                double d3;
                if (this.hidden) {
                    LayoutBox layoutBox3 = null;
                    if (n > 0) {
                        layoutBox3 = (LayoutBox) this.rows.elementAt(n - 1);
                    }
                    if (layoutBox3 != null && layoutBox3.hasSlotAssigned(this, true) && !layoutBox3.centered) {
                        d3 = 0.0;
                    } else {
                        d3 = d;
                    }
                } else {
                    d3 = d;
                }
                layoutBox2.shiftBy(d3, d2);
                if (moveOrigins) {
                    layoutBox2.origin.x += d;
                    layoutBox2.origin.y += d2;
                    layoutBox2.position.x += d;
                    layoutBox2.position.y += d2;
                }
            }
        }
    }

    /**
     * Returns the first row when it is a header row (centered), else null, including for an empty
     * table; getReplayMode uses it to tell a lone row from a header plus one row.
     */
    private LayoutBox firstCenteredRow() {
        LayoutBox layoutBox;
        if (this.rows.size() > 0) {
            layoutBox = (LayoutBox) this.rows.elementAt(0);
            if (!layoutBox.centered) {
                layoutBox = null;
            }
        } else {
            layoutBox = null;
        }
        return layoutBox;
    }

    /**
     * Lays out one row and returns true when the row instead triggered a replay of the table from
     * a page start. It measures the row, tests cell break limits and, for an inline flow table,
     * checks whether the row fits. On a break it records replay slots, saves the context, asks the
     * context to lay out the table again and seeks the playback buffer to the table. Otherwise, or
     * when a deferred replay still needs a crossing row, it lays out the row's cells. An empty row
     * returns false and changes nothing.
     */
    public final boolean tryLayoutRow(LayoutContext layoutContext, LayoutBox layoutBox) {
        this.rows.size();
        boolean outputDisabled = LayoutContext.renderer.outputDisabled();
        boolean suppressed = layoutContext.currentSection.suppressed;
        // Copy of the row's position taken before any change; every fit test below uses it.
        PointD pointD = new PointD(layoutBox.position.x, layoutBox.position.y);
        boolean cellsMoved = false;
        boolean replayed;
        if (layoutBox.items.size() == 0) {
            replayed = false;
        } else {
            layoutBox.items.elementAt(0);
            // While the renderer's output is disabled and the section is not suppressed, cells
            // with a fixed height are truncated with a limit of -1 before they are measured.
            if (outputDisabled && !suppressed && layoutBox.canLayout(this, layoutContext)) {
                for (int i2 = 0; i2 < layoutBox.items.size(); ++i2) {
                    CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i2);
                    if (layoutBox2.fixedHeight != -1.0) {
                        layoutBox2.truncateAt(layoutContext, -1.0);
                    }
                }
            }
            // In column mode with a suppressed section, a row already visited is skipped unless it
            // is a header row, the table has skipLayout, or the table is a sheet.
            if (layoutContext.columnMode && suppressed) {
                boolean mayLayout = !(layoutBox.visited && !this.skipLayout) || layoutBox.centered || this.layoutMode != 0;
                if (!mayLayout) {
                    return false;
                }
            }
            // d becomes the largest CellBox.computeHeight and d2 the largest contentHeight among
            // spanning cells (placement above 0). Any non-zero computed height wins: cells
            // measuring 200 and 350 beside a spanning cell of 500 give 350, and only when every
            // cell computes 0 does the spanning content height become the row's height.
            double d = 0.0;
            double d2 = 0.0;
            for (int i2 = 0; i2 < layoutBox.items.size(); ++i2) {
                CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i2);
                double d3 = layoutBox2.computeHeight(this, layoutBox, layoutContext);
                d2 = layoutBox2.placement > 0 ? Math.max(d2, layoutBox2.contentHeight) : d2;
                d = layoutBox.preferredSize = Math.max(d, d3);
            }
            if (d != 0.0) {
                d2 = d;
            }
            layoutBox.preferredSize = d2;
            // totalSize 0 makes getMaxCellWidth measure this row with totalWidth().
            layoutBox.totalSize = 0.0;
            boolean breaksAcross;
            if (outputDisabled && !suppressed) {
                breaksAcross = false;
                if (layoutBox.canLayout(this, layoutContext) && layoutBox.items != null) {
                    breaksAcross = false;
                    for (int i2 = 0; i2 < layoutBox.items.size(); ++i2) {
                        CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i2);
                        // A cell crosses when it has a fixed height or a breakY limit in its
                        // record, and it either does not span (placement 0 or below) or the row
                        // straddles the limit: a row at y 1000 with height 300 and a limit of 1200
                        // straddles it, since 1000 < 1200 and 1300 > 1200.
                        boolean hasLimit = layoutBox2.index != -1 && this.cellCount > 0 && this.cells[layoutBox2.index].breakY != -1.0;
                        if ((layoutBox2.fixedHeight != -1.0 || hasLimit)
                                && (layoutBox2.placement <= 0 || layoutBox.position.y < this.cells[layoutBox2.index].breakY
                                && layoutBox.position.y + d2 > this.cells[layoutBox2.index].breakY)) {
                            breaksAcross = true;
                        }
                    }
                }
                if (breaksAcross) {
                    // Anything still waiting (pending items in the section, another table,
                    // footnotes or boxes) or a row other than the first lets a forced page break
                    // at this row cancel the crossing.
                    boolean hasPending = layoutContext.currentSection.pendingCount != 0;
                    hasPending = layoutContext.tables.size() > 1 ? true : hasPending;
                    hasPending = layoutContext.footnotes != null && layoutContext.footnotes.size() > 0 ? true : hasPending;
                    hasPending = layoutContext.boxes != null && layoutContext.boxes.size() > 0 ? true : hasPending;
                    if ((hasPending || this.rowNumber != 1) && layoutContext.currentSection.isPageBreakForced(pointD.y, d2)) {
                        breaksAcross = false;
                    }
                    CellBox firstCell;
                    TextItem firstItem;
                    boolean breakBefore;
                    // A first text item whose style asks for a page break before it also cancels
                    // the crossing, but still gives the row the height lastPage()+1.
                    if (layoutBox.items != null && layoutBox.items.size() > 0
                            && (firstCell = (CellBox) layoutBox.items.elementAt(0)).items != null && firstCell.items.size() > 0
                            && (firstItem = (TextItem) firstCell.items.elementAt(0)).style != null && firstItem.style.pageBreakBefore) {
                        breakBefore = true;
                    } else {
                        breakBefore = false;
                    }
                    if (breakBefore) {
                        breaksAcross = false;
                        d2 = layoutContext.currentSection.lastPage() + 1;
                    }
                    // Continuation cells of a vertical span (placement above 1) take the format of
                    // the span's first cell.
                    if (layoutBox.items != null && layoutBox.items.size() > 0) {
                        for (int i2 = 0; i2 < layoutBox.items.size(); ++i2) {
                            CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i2);
                            if (layoutBox2.placement > 1) {
                                CellBox spanStart = this.findCellById(layoutBox2.index);
                                this.setCellFormat(layoutBox2.index, spanStart);
                            }
                        }
                    }
                    Log.logPrintf(3, "Row breaks Across Page, Rownum = %d", this.rowNumber);
                }
            } else {
                breaksAcross = false;
            }
            // A crossing row is given the height lastPage()+1 for the fit checks that follow.
            if (breaksAcross) {
                d2 = layoutContext.currentSection.lastPage() + 1;
            }
            boolean pageBreak;
            boolean replayLater;
            // Page-start replay applies only to a flow table that canPrintInline allows, in an
            // unsuppressed section, without skipLayout.
            if (this.layoutMode == 0 && this.canPrintInline(layoutContext) && !suppressed && !this.skipLayout) {
                if (!(layoutContext.currentElement() instanceof TextLayoutAdapter)) {
                    PageLayout pageLayout = layoutContext.currentSection;
                    // A row at or above the current column's top margin gets no page break from
                    // these tests.
                    if (pointD.y > layoutContext.currentSection.topMargin(layoutContext.currentSection.columnIndex)) {
                        pageBreak = pageLayout.isPageBreakForced(pointD.y, d2) || pageLayout.isNearBottom(pointD.y, d2);
                    } else {
                        pageBreak = false;
                    }
                } else {
                    pageBreak = false;
                }
                // A row that moves to a new page without a cell break is marked dirty, so
                // printTable stops when it meets that row unvisited.
                if (pageBreak) {
                    if (!breaksAcross) {
                        layoutBox.dirty = true;
                    }
                    this.firstCenteredRow();
                }
                if (!(layoutContext.currentElement() instanceof TextLayoutAdapter)
                        && (pointD.y > layoutContext.currentSection.topMargin(layoutContext.currentSection.columnIndex) || breaksAcross)) {
                    if (pageBreak || breaksAcross) {
                        // Before a replay the neighbour links are rebuilt and the table is
                        // realigned to its anchor.
                        this.linkCells();
                        this.alignToAnchor(layoutContext);
                    }
                    if (pageBreak && !breaksAcross) {
                        // Footnotes whose contentId is past the cell's direction value, and boxes
                        // at or past it, are moved to the endnotes with anchorType 4 and dropped
                        // from the cell's float lists; the index steps back after each removal so
                        // the next entry is not passed over.
                        for (int i2 = 0; i2 < layoutBox.items.size(); ++i2) {
                            CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i2);
                            for (int i3 = 0; i3 < layoutContext.footnotes.size(); ++i3) {
                                WrapBox wrapBox = ((ShapeLayoutAdapter) layoutContext.footnotes.elementAt(i3)).delegate;
                                if (wrapBox.contentId > layoutBox2.direction) {
                                    wrapBox.anchorType = 4;
                                    wrapBox.addToVector(layoutContext.endnotes);
                                    wrapBox.removeFromVector(layoutContext.footnotes);
                                    wrapBox.removeFromVector(layoutBox2.upperFloats);
                                    --i3;
                                }
                            }
                            for (int i3 = 0; i3 < layoutContext.boxes.size(); ++i3) {
                                WrapBox wrapBox = ((ShapeLayoutAdapter) layoutContext.boxes.elementAt(i3)).delegate;
                                if (wrapBox.contentId >= layoutBox2.direction) {
                                    wrapBox.anchorType = 4;
                                    wrapBox.addToVector(layoutContext.endnotes);
                                    wrapBox.removeFromVector(layoutContext.boxes);
                                    wrapBox.removeFromVector(layoutBox2.lowerFloats);
                                    --i3;
                                }
                            }
                        }
                        cellsMoved = false;
                        if (layoutBox.items != null && layoutBox.items.size() > 0) {
                            // For each continuation cell of a span, finds the first item of the
                            // span's first cell whose bottom (y plus leading plus the cell's
                            // bottom margin) passes the row's top. The continuation takes its line
                            // info from that item and the first cell is cut at the item's y less
                            // 1, so the rest of the span goes to the new page with this row.
                            for (int i2 = 0; i2 < layoutBox.items.size(); ++i2) {
                                CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i2);
                                if (layoutBox2.placement > 1) {
                                    int spanIndex = layoutBox2.index;
                                    CellBox spanStart = this.findCellById(spanIndex);
                                    double rowTop = layoutBox.position.y;
                                    TextItem splitItem;
                                    findSplit: {
                                        if (spanStart != null && spanStart.items != null && spanStart.items.size() > 0) {
                                            for (int i3 = 0; i3 < spanStart.items.size(); ++i3) {
                                                splitItem = (TextItem) spanStart.items.elementAt(i3);
                                                if (splitItem.position.y + splitItem.leading + spanStart.bottomMargin > rowTop) {
                                                    break findSplit;
                                                }
                                            }
                                        }
                                        splitItem = null;
                                    }
                                    if (splitItem != null) {
                                        layoutBox2.setLineInfo(splitItem, layoutContext, spanStart.direction);
                                        spanStart.truncateAt(layoutContext, splitItem.position.y - 1.0);
                                    }
                                    cellsMoved = true;
                                    this.setCellFormat(spanIndex, spanStart);
                                }
                            }
                        }
                    } else {
                        cellsMoved = false;
                    }
                    // The final break decision comes from tryFit with the row's height at the
                    // row's y.
                    pageBreak = layoutContext.currentSection.tryFit(layoutContext, d2, null, pointD.y, true);
                }
                // The context is in a replay that has not started yet, so this page-start replay
                // is deferred.
                replayLater = layoutContext.inReplay && !layoutContext.replayStarted;
                if (pageBreak) {
                    // A crossing row met during a started replay takes one off skippedRows.
                    if (breaksAcross && layoutContext.replayStarted) {
                        --this.skippedRows;
                    }
                    // With a deferred replay the slots go to pendingCells, layoutTable is not
                    // called, and replayedAtPageStart and the table start mark are left alone.
                    boolean keepPending = !layoutContext.replayStarted && layoutContext.inReplay;
                    this.replayCells = null;
                    this.pendingCells = null;
                    this.replayIndex = -1;
                    if (!keepPending) {
                        this.replayedAtPageStart = true;
                    }
                    new PointD(layoutBox.position.x, layoutBox.position.y);
                    if (!keepPending) {
                        layoutContext.markTableStart(this.tableId, true);
                    }
                    new ItemAdapter(this);
                    // The context as it stands at this row is saved; restoreState and
                    // replayIfNeeded use it to return here.
                    this.saveState(layoutContext);
                    this.replayIndex = layoutBox.alignment;
                    // Slots are collected only when a cell crosses or a span was cut: a cell's own
                    // slot when it has one, otherwise a new slot from the cell's direction and the
                    // current size of markById, or null for a non-continuation cell when only
                    // spans were cut.
                    if (breaksAcross || cellsMoved) {
                        Vector vector = layoutBox.items;
                        if (this.replayCells == null) {
                            this.replayCells = new Vector<>();
                        }
                        Vector vector2 = this.replayCells;
                        if (keepPending) {
                            if (this.pendingCells == null) {
                                this.pendingCells = new Vector<>();
                            }
                            vector2 = this.pendingCells;
                        }
                        for (int i2 = 0; i2 < vector.size(); ++i2) {
                            CellBox layoutBox2 = (CellBox) vector.elementAt(i2);
                            if (layoutBox2 != null) {
                                if (layoutBox2.getSlot() != null) {
                                    vector2.add(layoutBox2.getSlot());
                                } else if (breaksAcross) {
                                    vector2.add(new LayoutSlot(layoutBox2.direction, (short) 0, layoutContext.markById.size(), null, null));
                                } else if (cellsMoved) {
                                    if (layoutBox2.placement > 1) {
                                        vector2.add(new LayoutSlot(layoutBox2.direction, (short) 0, layoutContext.markById.size(), null, null));
                                    } else {
                                        vector2.add(null);
                                    }
                                }
                            }
                        }
                    }
                    if (!keepPending) {
                        this.pendingCells = null;
                        layoutContext.layoutTable(this);
                    }
                    PlaybackBuffer.seekTo(this.tableId);
                    Log.logPrintf(3, "Replaying for Page Start with the row contentID %d \n", layoutBox.alignment);
                    replayed = true;
                } else {
                    replayed = false;
                }
            } else {
                pageBreak = false;
                replayLater = false;
                replayed = false;
            }
            // Cells are laid out when no replay happened, and also for a crossing row whose replay
            // was deferred.
            if (!replayed || replayed && replayLater && breaksAcross) {
                layoutBox.layoutItems(layoutContext, this, pointD);
            }
            // After a break the context's top element and, unless the replay is deferred, its last
            // table are removed.
            if (pageBreak) {
                if (layoutContext.elementStack != null && layoutContext.elementStack.size() > 0) {
                    layoutContext.elementStack.remove(layoutContext.elementStack.size() - 1);
                }
                if (!replayLater && layoutContext.tables != null && layoutContext.tables.size() > 0) {
                    layoutContext.tables.remove(layoutContext.tables.size() - 1);
                }
            }
            // A deferred replay counts every row before this one as skipped.
            if (replayLater && replayed) {
                this.skippedRows = this.rowNumber - 1;
            }
        }
        return replayed;
    }

    /**
     * Finds the first cell of a vertical span: the first cell in row order whose index is n and
     * whose placement is 1. Returns null when rows is null or empty or no cell matches.
     */
    final CellBox findCellById(int n) {
        if (this.rows != null && this.rows.size() > 0) {
            for (int i2 = 0; i2 < this.rows.size(); ++i2) {
                LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(i2);
                if (layoutBox.items != null && layoutBox.items.size() > 0) {
                    for (int i3 = 0; i3 < layoutBox.items.size(); ++i3) {
                        CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i3);
                        if (layoutBox2.index == n && layoutBox2.placement == 1) {
                            return layoutBox2;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only in phase zero, for a table with no parent node, while the renderer's output is
     * disabled, and when the table is inline or the context allows splitting and the section has
     * one column or is in its last one.
     */
    public final boolean canPrintInline(LayoutContext layoutContext) {
        return PhaseState.isPhaseZero() && this.parentNode == null && LayoutContext.renderer.outputDisabled()
                && (this.placement == 0 || this.placement != 0 && layoutContext.allowSplit
                && (layoutContext.currentSection.totalColumns <= 1 || layoutContext.currentSection.currentColumn == layoutContext.currentSection.totalColumns));
    }

    /**
     * Lays out every row in order. For an inline table outside column mode each row is first
     * tested with tryFit; a row that must move goes to the section's shift position, and every
     * later row is moved by the accumulated amount before its own test. More than 10 moves throw
     * MetricsException. A row at y 9000 with shiftY 720 moves by 8280 to 720, and a following row
     * at 9300 is then tested at 1020.
     */
    public final void layoutRows(LayoutContext layoutContext) {
        boolean suppressed = layoutContext.currentSection.suppressed;
        this.linkCells();
        if ((this.hAnchor < 0 || this.vAnchor < 0 || this.hAlign > 0) && !suppressed) {
            this.alignToAnchor(layoutContext);
        }
        int breaks = 0;
        int movedX = 0;
        int movedY = 0;
        for (int i2 = 0; i2 < this.rows.size(); ++i2) {
            LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(i2);
            if (movedY != 0 || movedX != 0) {
                this.shiftRow(layoutBox, false, -movedX, -movedY);
            }
            double d = layoutBox.position.x;
            double d2 = layoutBox.position.y;
            double d3 = d - movedX;
            double d4 = d2 - movedY;
            double d5 = layoutBox.preferredSize;
            boolean bl = false;
            if (this.placement == 0 && !layoutContext.columnMode) {
                bl = layoutContext.currentSection.tryFit(layoutContext, d5, null, d4, true);
            }
            Log.logPrintf(3, "Trying row x=%f y=%f height=%f", d3, d4, d5);
            Log.logPrintf(3, " result=%d\n", bl ? 1 : 0);
            if (bl) {
                if (++breaks > 10) {
                    throw new MetricsException("Too many table breaks");
                }
                double d6 = d3 - layoutContext.currentSection.shiftX;
                double d7 = d4 - layoutContext.currentSection.shiftY;
                layoutBox.position.x = d3 - d6;
                layoutBox.position.y = d4 - d7;
                this.shiftRow(layoutBox, false, -d6, -d7);
                // The moves accumulate as ints, so fractions of a unit are dropped.
                movedY = (int) (movedY + d7);
                movedX = (int) (movedX + d6);
                this.lastY = 0.0;
            } else {
                layoutBox.position.x = d3;
                layoutBox.position.y = d4;
            }
            this.tryLayoutRow(layoutContext, layoutBox);
        }
    }

    /**
     * Moves the table to its alignment. An inline table aligns only in flow mode: hAlign 1 centres
     * it, 2 right-aligns it, any other value leaves it. A positioned table uses hAnchor for x and
     * then vAnchor for y; a vertical code of -12 or -8 moves the table in every case, while other
     * vertical codes move it only when a horizontal anchor applied.
     */
    private void alignToAnchor(LayoutContext layoutContext) {
        boolean bl = true;
        PointD pointD = new PointD(this.origin.x, this.origin.y);
        boolean horizontalAligned = false;
        if (this.placement == 0) {
            if (this.layoutMode != 0) {
                return;
            }
            if (this.hAlign == 1) {
                pointD = this.alignCenterHorizontal(pointD, layoutContext);
            } else if (this.hAlign == 2) {
                pointD = this.alignHorizontal(pointD, layoutContext);
            } else {
                bl = horizontalAligned;
            }
        } else {
            switch (this.hAnchor) {
                case -16:
                    pointD = this.alignHorizontal(pointD, layoutContext);
                    horizontalAligned = true;
                    break;
                case -8:
                    pointD = this.alignHorizontal(pointD, layoutContext);
                    horizontalAligned = true;
                    break;
                case -4:
                    pointD = this.alignCenterHorizontal(pointD, layoutContext);
                    horizontalAligned = true;
                    break;
                default:
                    break;
            }
            switch (this.vAnchor) {
                case -12:
                    pointD = new PointD(pointD.x, pointD.y);
                    switch (this.anchorMode) {
                        case 0:
                            // With anchorMode 0 the bottom meets the bottom margin: a 15840-high
                            // section with a 1440 margin and a 3000-high table gives y 11400.
                            pointD.y = layoutContext.currentSection.sectionHeight - layoutContext.currentSection.bottomMargin(layoutContext.currentSection.columnIndex) - this.getTotalHeight();
                            break;
                        case 1:
                            pointD.y = layoutContext.currentSection.sectionHeight - this.getTotalHeight();
                            break;
                        case 2:
                            pointD.y -= (double) this.getTotalHeight();
                            break;
                        default:
                            break;
                    }
                    break;
                case -8: {
                    pointD = new PointD(pointD.x, pointD.y);
                    // Half the total height, rounded down by integer division.
                    int n = this.getTotalHeight() / 2;
                    switch (this.anchorMode) {
                        case 0:
                            pointD.y = (layoutContext.currentSection.sectionHeight - layoutContext.currentSection.bottomMargin(layoutContext.currentSection.columnIndex)
                                    + layoutContext.currentSection.topMargin(layoutContext.currentSection.columnIndex)) / 2 - n;
                            break;
                        case 1:
                            pointD.y = layoutContext.currentSection.sectionHeight / 2 - n;
                            break;
                        case 2:
                            pointD.y -= (double) n;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case -4:
                    bl = horizontalAligned;
                    break;
                default:
                    bl = horizontalAligned;
                    break;
            }
        }
        if (bl) {
            this.moveTo(pointD);
        }
    }

    /**
     * Moves every row to the new corner: each row's x becomes the new x and its text items shift
     * by the same horizontal change, and rows and items move vertically by the old origin's y
     * minus the new y. With origin y 2000 and a new y 1500 everything moves up 500. Cell positions
     * are not changed here, and origin is updated last because each step reads the old value.
     */
    final void moveTo(PointD pointD) {
        double d = pointD.x;
        double d2 = pointD.y;
        for (int i2 = 0; i2 < this.rows.size(); ++i2) {
            LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(i2);
            double d3 = layoutBox.position.x - d;
            double d4 = this.origin.y - d2;
            layoutBox.position.x = d;
            layoutBox.position.y -= d4;
            for (int i3 = 0; i3 < layoutBox.items.size(); ++i3) {
                CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i3);
                for (int i4 = 0; i4 < layoutBox2.items.size(); ++i4) {
                    TextItem textItem = (TextItem) layoutBox2.items.elementAt(i4);
                    PointD pointD2 = textItem.position;
                    pointD2.x = pointD2.x - d3;
                    textItem.position.y -= d4;
                }
            }
        }
        this.origin = new PointD(pointD.x, pointD.y);
    }

    /**
     * Returns a copy of the point with x chosen so the widest row's right side meets a limit.
     * Outside any element cellAlign picks it: 0 the section's right edge, 1 the section width less
     * the right margin, 2 the section width; other values keep x. Inside an element the right edge
     * is used. A 12240-wide section with a 1440 margin and an 8000-wide table give x 2800 for
     * cellAlign 1.
     */
    private PointD alignHorizontal(PointD pointD, LayoutContext layoutContext) {
        PointD pointD2 = new PointD(pointD.x, pointD.y);
        if (layoutContext.currentElement() == null) {
            switch (this.cellAlign) {
                case 0:
                    pointD2.x = layoutContext.currentSection.rightEdge(layoutContext, true) - this.getMaxCellWidth();
                    break;
                case 1:
                    pointD2.x = layoutContext.currentSection.sectionWidth - layoutContext.currentSection.rightMargin(layoutContext.currentSection.columnIndex) - this.getMaxCellWidth();
                    break;
                case 2:
                    pointD2.x = layoutContext.currentSection.sectionWidth - this.getMaxCellWidth();
                    break;
                default:
                    break;
            }
        } else {
            pointD2.x = layoutContext.currentSection.rightEdge(layoutContext, true) - this.getMaxCellWidth();
        }
        return pointD2;
    }

    /**
     * Uses the same limits as alignHorizontal but centres the widest row between them; with
     * cellAlign 2, a 12240-wide section and an 8000-wide table give 6120 - 4000 = 2120. The
     * section is reset first.
     */
    private PointD alignCenterHorizontal(PointD pointD, LayoutContext layoutContext) {
        PointD pointD2 = new PointD(pointD.x, pointD.y);
        layoutContext.currentSection.resetSection();
        double d = this.getMaxCellWidth() / 2.0;
        if (layoutContext.currentElement() == null) {
            switch (this.cellAlign) {
                case 0:
                    pointD2.x = (layoutContext.currentSection.rightEdge(layoutContext, true) + layoutContext.currentSection.leftEdge(layoutContext, true)) / 2.0 - d;
                    break;
                case 1:
                    pointD2.x = (layoutContext.currentSection.sectionWidth - layoutContext.currentSection.rightMargin(layoutContext.currentSection.columnIndex)
                            + layoutContext.currentSection.leftMargin(layoutContext.currentSection.columnIndex)) / 2.0 - d;
                    break;
                case 2:
                    pointD2.x = layoutContext.currentSection.sectionWidth / 2.0 - d;
                    break;
                default:
                    break;
            }
        } else {
            pointD2.x = (layoutContext.currentSection.rightEdge(layoutContext, true) + layoutContext.currentSection.leftEdge(layoutContext, true)) / 2.0 - d;
        }
        return pointD2;
    }

    /**
     * Width of the widest row, using a row's totalSize when it is positive and totalWidth()
     * otherwise; 0 for a null or empty list.
     */
    public final double getMaxCellWidth() {
        double d;
        if (this.rows != null) {
            d = 0.0;
            for (int i2 = 0; i2 < this.rows.size(); ++i2) {
                LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(i2);
                double d2 = layoutBox.totalSize;
                d = Math.max(d2 <= 0.0 ? layoutBox.totalWidth() : d2, d);
            }
        } else {
            d = 0.0;
        }
        return d;
    }

    /**
     * Links each cell to its neighbours by position in the row: aboveBox in the previous row,
     * previousBox and overflowBox to its left and right, chainedBox in the next row. Positions are
     * matched by index in items, so a row with fewer cells leaves the missing links untouched, and
     * links set by an earlier call stay.
     */
    private void linkCells() {
        int n = this.rows.size();
        LayoutBox layoutBox = null;
        for (int i2 = 0; i2 < n; ++i2) {
            LayoutBox layoutBox4 = (LayoutBox) this.rows.elementAt(i2);
            LayoutBox layoutBox3;
            if (i2 != n - 1) {
                layoutBox3 = (LayoutBox) this.rows.elementAt(i2 + 1);
            } else {
                layoutBox3 = null;
            }
            int n2 = layoutBox4.items.size();
            for (int i3 = 0; i3 < n2; ++i3) {
                CellBox layoutBox2 = (CellBox) layoutBox4.items.elementAt(i3);
                if (layoutBox != null && i3 < layoutBox.items.size()) {
                    layoutBox2.aboveBox = (CellBox) layoutBox.items.elementAt(i3);
                }
                if (i3 > 0) {
                    layoutBox2.previousBox = (CellBox) layoutBox4.items.elementAt(i3 - 1);
                }
                if (i3 != n2 - 1) {
                    layoutBox2.overflowBox = (CellBox) layoutBox4.items.elementAt(i3 + 1);
                }
                if (layoutBox3 != null && i3 < layoutBox3.items.size()) {
                    layoutBox2.chainedBox = (CellBox) layoutBox3.items.elementAt(i3);
                }
            }
            layoutBox = layoutBox4;
        }
    }

    /**
     * Checks a text position of height d against this table and may move it. Returns true when the
     * point was moved clear of the table, or lies beside it in a gap narrower than 360 units.
     * Returns false while a frame is active, when the other table has the same origin, and when
     * the section reports the table's area as overlapping a block.
     */
    public final boolean fitsAt(LayoutContext layoutContext, TableLayout tableLayout, PointD pointD, double d) {
        boolean overlaps = false;
        boolean result;
        if (layoutContext.activeFrame() != null) {
            result = false;
        } else if (tableLayout != null && this.origin.x == tableLayout.origin.x && this.origin.y == tableLayout.origin.y) {
            result = false;
        } else {
            double d2 = this.origin.x + this.getMaxCellWidth();
            double d3 = this.origin.y + this.getTotalHeight();
            if (layoutContext.currentSection.overlapsBlock(this.origin.x, this.origin.y, d2, d3, layoutContext)) {
                result = false;
            } else {
                // Vertical overlap: the point's y lies within the table, or the point is above and
                // its bottom (y plus d) reaches into the table; with another table given, reaching
                // this table's top is enough.
                if (pointD.y >= this.origin.y && pointD.y <= d3) {
                    overlaps = true;
                } else if (pointD.y < this.origin.y) {
                    if (tableLayout != null && pointD.y + d >= this.origin.y) {
                        overlaps = true;
                    } else if (pointD.y + d >= this.origin.y && pointD.y + d <= d3) {
                        overlaps = true;
                    }
                } else if (pointD.y > d3) {
                    overlaps = false;
                }
                // An unframed inline table with absolute position that cuts across the text area
                // (starts inside it, ends inside it, or spans it) sends the text below it: y
                // becomes lastY + 1 and x the left limit.
                if (overlaps && this.absolutePositioned && this.placement == 0 && !this.framed) {
                    double d4 = this.origin.x + this.getMaxCellWidth() + this.gap;
                    PageLayout section = layoutContext.currentSection;
                    if (this.origin.x >= section.leftLimit(layoutContext) && this.origin.x < section.rightLimit(layoutContext)
                            || d4 >= section.leftLimit(layoutContext) && d4 <= section.rightLimit(layoutContext)
                            || this.origin.x <= section.leftLimit(layoutContext) && d4 >= section.rightLimit(layoutContext)) {
                        pointD.y = this.lastY + 1.0;
                        pointD.x = section.leftLimit(layoutContext);
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    if (overlaps) {
                        double d5 = pointD.x;
                        // A point inside the table's x range, widened on the left by spacing,
                        // moves past its right side plus spacing: origin x 1440, width 4000 and
                        // spacing 100 give x 5541. Past the right limit it wraps to the left limit
                        // and, when its y is inside the table, to just below the table.
                        if (d5 >= this.origin.x - this.spacing && d5 < d2) {
                            pointD.x = 1.0 + d2;
                            pointD.x += (double) this.spacing;
                            if (pointD.x >= layoutContext.currentSection.rightLimit(layoutContext)) {
                                pointD.x = layoutContext.currentSection.leftLimit(layoutContext);
                                if (pointD.y >= this.origin.y && pointD.y <= d3) {
                                    pointD.y = 1.0 + d3;
                                }
                            }
                            return true;
                        }
                        if (this.canMoveBeside(pointD, layoutContext)) {
                            return true;
                        }
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    // True when the point lies beside the table with less than 360 units left up to the text margin.
    private boolean canMoveBeside(PointD pointD, LayoutContext layoutContext) {
        double d = this.origin.x - this.spacing;
        double d2 = this.origin.x + this.getMaxCellWidth() + this.spacing;
        double d3 = layoutContext.currentSection.leftLimit(layoutContext);
        double d4 = layoutContext.currentSection.rightLimit(layoutContext);
        // The gap is measured from the table's side widened by spacing: origin x 1800, spacing 100
        // and a left limit of 1440 leave 260, so a point left of the table qualifies.
        return pointD.x < this.origin.x && d - d3 < 360.0 ? true : pointD.x > this.origin.x + this.getMaxCellWidth() && d4 - d2 < 360.0;
    }

    /**
     * Sum of the rows' preferred heights, truncated to int after each row: rows of 100.6 and 100.6
     * give 100 and then 200.
     */
    public final int getTotalHeight() {
        int n;
        if (this.rows != null) {
            n = 0;
            for (int i2 = 0; i2 < this.rows.size(); ++i2) {
                n = (int) (((LayoutBox) this.rows.elementAt(i2)).preferredSize + n);
            }
        } else {
            n = 0;
        }
        return n;
    }

    /**
     * Reports whether a point, with a height d below it, meets the table, without moving it. A
     * table with origin x and y both at or below 0, or one the section reports as overlapping a
     * block, gives false. With verticalOnly only the vertical test counts; otherwise the point
     * must also fall in the table's x range, widened on the left by spacing, or satisfy
     * canMoveBeside.
     */
    public final boolean overlapsRegion(PointD pointD, double d, boolean verticalOnly, LayoutContext layoutContext) {
        boolean bl = false;
        if (this.origin.x <= 0.0 && this.origin.y <= 0.0) {
            bl = false;
        } else {
            double d2 = this.origin.x + 0.0 + this.getMaxCellWidth();
            double d3 = this.origin.y + this.getTotalHeight();
            if (layoutContext.currentSection.overlapsBlock(this.origin.x, this.origin.y, d2, d3, layoutContext)) {
                bl = false;
            } else {
                if (pointD.y >= this.origin.y && pointD.y <= d3) {
                    bl = true;
                }
                // A height of 0 skips the test on the point's bottom.
                if (!bl && d != 0.0 && pointD.y + d >= this.origin.y && pointD.y + d <= d3) {
                    bl = true;
                }
                if (!verticalOnly) {
                    if (bl) {
                        if (pointD.x >= this.origin.x - this.spacing && pointD.x <= d2) {
                            return true;
                        }
                        if (this.canMoveBeside(pointD, layoutContext)) {
                            return true;
                        }
                    }
                    bl = false;
                }
            }
        }
        return bl;
    }

    /**
     * Empties rows in place and clears the row pointer and counters; cells, cellCount and the
     * paging state are untouched.
     */
    public final void reset() {
        this.rowHeight = 0.0;
        if (this.rows != null) {
            this.rows.removeAllElements();
        }
        this.lastRow = null;
        this.cellIndex = 0;
        this.rowNumber = 0;
    }

    /**
     * Drops finished rows and returns how many remain. When no element on the context's stack has
     * getLineCount() equal to tableId, every row counts as skipped; otherwise visited rows that
     * are not header rows are skipped and the rest are kept in order. Kept rows go back into the
     * same Vector; when none are kept, rows becomes null and 0 is returned.
     */
    public final int pruneRows(LayoutContext layoutContext) {
        int n = 0;
        boolean onStack = false;
        for (int i2 = 0; i2 < layoutContext.elementStack.size(); ++i2) {
            if (((LayoutNode) layoutContext.elementStack.elementAt(i2)).getLineCount() == this.tableId) {
                onStack = true;
                break;
            }
        }
        if (this.rows != null) {
            Vector vector = null;
            for (int i2 = 0; i2 < this.rows.size(); ++i2) {
                LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(i2);
                if (!onStack) {
                    ++this.skippedRows;
                } else if (layoutBox.visited && !layoutBox.centered) {
                    ++this.skippedRows;
                } else {
                    if (vector == null) {
                        vector = new Vector<>();
                    }
                    vector.addElement(layoutBox);
                }
            }
            this.rows.removeAllElements();
            if (vector == null) {
                this.rows = null;
            } else {
                int size = vector.size();
                for (; n < size; ++n) {
                    LayoutBox layoutBox = (LayoutBox) vector.elementAt(n);
                    this.rows.addElement(layoutBox);
                }
                n = size;
            }
        }
        return n;
    }

    /**
     * Prints the table. A sheet (layoutMode not 0) first resets its paging state and finds its
     * header rows and corner; it is split over pages when a break is forced at lastY, when it is
     * wider than the context's right margin, or when any box list exists, even an empty one. Mode
     * 1 pages down then over, mode 2 over then down. Otherwise each row goes through tryLayoutRow
     * in order, and with bl set its visited and rendered flags are cleared first.
     */
    public final void printTable(LayoutContext layoutContext, boolean bl) {
        Log.logPrintf(3, "Printing Table (%f,%f)\n", this.origin.x, this.origin.y);
        boolean split;
        if (this.layoutMode != 0) {
            this.startPage = layoutContext.currentSection.pageNumber;
            int n = 0;
            this.drawingPagesTotal = 0;
            this.drawingPagesDone = 0;
            this.pagesHigh = 0;
            this.pagesWide = 0;
            this.headerRows = null;
            this.headerHeight = 0;
            this.pageRowHeight = 0.0;
            this.pageOffset = new PointD(0, 0);
            this.drawOffsetX = 0;
            this.drawOffsetY = 0;
            this.pagesPrinted = 0;
            this.headerDrawn = false;
            this.lastRowOrigin = new PointD(-1, -1);
            this.repeatState = 0;
            this.overflowRows = 0;
            if (this.gridRules != null) {
                n = this.gridRules.length;
            }
            // All grid rules are unmarked so printPageRows can mark them afresh.
            for (int i2 = 0; i2 < n; ++i2) {
                this.gridRules[i2].marked = false;
            }
            // maxCorner takes the widest row's right side and the last row's y plus its x value.
            if (this.rows != null && this.rows.size() > 0) {
                LayoutBox last = (LayoutBox) this.rows.lastElement();
                this.maxCorner.x = this.origin.x + this.getMaxCellWidth();
                this.maxCorner.y = last.position.y + last.x;
            }
            if (this.rows != null) {
                for (int n2 = 0; n2 < this.rows.size(); ++n2) {
                    LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(n2);
                    if (n2 == 0) {
                        this.firstRowOrigin = (PointD) layoutBox.position.copy();
                    }
                    if (layoutBox.centered) {
                        if (layoutBox.items != null && layoutBox.items.size() > 0) {
                            boolean empty = true;
                            for (int i2 = 0; i2 < layoutBox.items.size(); ++i2) {
                                CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i2);
                                if (!layoutBox2.isEmpty()) {
                                    empty = false;
                                }
                                check: {
                                    if (!empty) {
                                        if (layoutBox2.lowerFloats != null && layoutBox2.lowerFloats.size() > 0) {
                                            empty = false;
                                        } else if (layoutBox2.upperFloats != null && layoutBox2.upperFloats.size() > 0) {
                                            empty = false;
                                        } else {
                                            if (layoutBox2.items != null) {
                                                int size = layoutBox2.items.size();
                                                if (size != 0) {
                                                    for (int i3 = 0; i3 < size; ++i3) {
                                                        TextItem textItem = (TextItem) layoutBox2.items.elementAt(i3);
                                                        if (textItem.text != null && textItem.text.length() > 0) {
                                                            empty = false;
                                                            break check;
                                                        }
                                                        if (textItem.metrics != null) {
                                                            empty = false;
                                                            break check;
                                                        }
                                                    }
                                                }
                                            }
                                            empty = true;
                                        }
                                    }
                                }
                                if (!empty) {
                                    break;
                                }
                            }
                        }
                        // The first header row sets headerPosition and its offset from the first
                        // row; each header row adds its height to headerHeight.
                        if (this.headerRows == null) {
                            this.headerRows = new Vector<>();
                            this.headerPosition = (PointD) layoutBox.position.copy();
                            this.headerOffset = layoutBox.position.y - this.firstRowOrigin.y;
                        }
                        this.headerRows.addElement(layoutBox);
                        this.headerHeight = (int) (this.headerHeight + layoutBox.preferredSize);
                    }
                    for (int i2 = 0; i2 < layoutBox.items.size(); ++i2) {
                        ((CellBox) layoutBox.items.elementAt(i2)).rendered = false;
                    }
                    // With a drawing and repeated rows, the page offset starts below the
                    // non-header rows placed before row repeatRows[0].
                    if (this.repeatRows != null && hasDrawings(layoutContext) && this.repeatRows[0] > 0 && n2 < this.repeatRows[0] && !layoutBox.centered) {
                        this.pageOffset.y += layoutBox.getPreferredSize(this);
                    }
                }
            }
            split = layoutContext.currentSection.isPageBreakForced(this.lastY, 0.0);
            if (!split && this.getMaxCellWidth() > layoutContext.marginRight && this.getMaxCellWidth() > layoutContext.marginRight) {
                split = true;
            }
            if (layoutContext.boxes != null) {
                split = true;
            }
            if (split) {
                this.pageStart = (PointD) this.origin.copy();
                // The first drawing is rendered once before paging, and its anchor type is reset
                // when output is suppressed.
                if (hasDrawings(layoutContext) && layoutContext.boxes != null) {
                    ShapeLayoutAdapter shapeLayoutAdapter = (ShapeLayoutAdapter) layoutContext.boxes.elementAt(0);
                    shapeLayoutAdapter.delegate.render(layoutContext, true);
                    if (this.suppressesOutput()) {
                        shapeLayoutAdapter.delegate.anchorType = 0;
                    }
                }
                this.pageBreaks = new Vector<>();
                if (this.suppressesOutput()) {
                    LayoutContext.renderer.suppress(true);
                }
                boolean morePages;
                switch (this.layoutMode) {
                    case 1: {
                        this.rows.size();
                        morePages = this.printPageRows(layoutContext, -1, true, false);
                        break;
                    }
                    case 2:
                        morePages = this.printAllRows(layoutContext);
                        break;
                    default:
                        morePages = false;
                        break;
                }
                // printedPages records the page reached, plus one when the paging call returned
                // true; once it is non-zero, suppressesOutput returns false.
                if (this.suppressesOutput()) {
                    this.printedPages = layoutContext.currentSection.pageNumber;
                    if (morePages) {
                        this.printedPages++;
                    }
                }
                if (layoutContext.currentSection.startPage <= 0) {
                    layoutContext.currentSection.startPage = this.printedPages;
                }
                if (this.suppressOutput) {
                    this.suppressOutput = false;
                }
                Log.logPrintf(3, "Pages Wide Printed = %d Pages High Printed = %d\n", this.pagesWide, this.pagesHigh);
                if (this.fixedColumns > 0 || this.fixedRows > 0) {
                    this.scaleFactor = 1.0;
                }
            }
        } else {
            split = false;
        }
        if (!split) {
            for (int i2 = 0; i2 < this.rows.size(); ++i2) {
                Log.logPrintf(3, "  Printing Row %d\n", i2 + 1);
                LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(i2);
                if (bl && layoutBox.items != null) {
                    layoutBox.visited = false;
                    for (int i3 = 0; i3 < layoutBox.items.size(); ++i3) {
                        ((CellBox) layoutBox.items.elementAt(i3)).rendered = false;
                    }
                }
                if (layoutBox != null && layoutBox.items != null) {
                    // A row that tryLayoutRow marked dirty and that has not been visited ends the
                    // print here with its flag cleared, leaving later rows unprinted.
                    if (!layoutBox.visited && layoutBox.dirty) {
                        layoutBox.dirty = false;
                        return;
                    }
                    this.tryLayoutRow(layoutContext, layoutBox);
                    layoutBox.visited = true;
                }
            }
        }
    }

    /**
     * Prints a mode 2 sheet. Rows are gathered into a group until one would cross the page bottom
     * or the previous row is a manual break row. The group is printed across pages by
     * printRowsInto, a new page is started and header rows are repeated; the following rows are
     * moved up to the new page. Returns what printRowsInto gave for the last group, or false when
     * the last row started a new group.
     */
    private boolean printAllRows(LayoutContext layoutContext) {
        int n2 = this.rows.size();
        boolean moved = false;
        boolean forceBreak = false;
        boolean firstPage = true;
        PointD pointD3 = new PointD(0, 0);
        PointD pointD2 = new PointD(0, 0);
        Vector vector = new Vector<>();
        boolean pageStarted = false;
        ShapeLayoutAdapter shapeLayoutAdapter = hasDrawings(layoutContext) ? (ShapeLayoutAdapter) layoutContext.boxes.elementAt(0) : null;
        this.splitDone = false;
        int n = 0;
        boolean pending = false;
        for (; n < n2; ++n) {
            LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(n);
            if (n == 0) {
                pointD3 = new PointD(layoutBox.position.x, layoutBox.position.y);
                this.rowCursor = (PointD) pointD3.copy();
                pointD2 = (PointD) pointD3.copy();
            }
            if (layoutContext.currentSection.isPageBreakForced(pointD3.y, layoutBox.preferredSize) | forceBreak) {
                int high = this.pagesHigh;
                // A group that printed anything ends its page through startNewPage, to the right
                // of the previous pass's extent; otherwise the cursor just moves to a fresh page
                // origin.
                if (this.printRowsInto(layoutContext, vector, n, firstPage, false)) {
                    pointD2.x = this.lastRowOrigin.x;
                    pointD3 = this.startNewPage(layoutContext, false, this.splitDone, pointD2, null, -1.0, -1);
                } else {
                    pointD3 = newPageOrigin(layoutContext);
                }
                pointD2 = (PointD) pointD3.copy();
                if (n != n2) {
                    firstPage = false;
                    if (this.needsBreakCheck()) {
                        this.centerContent(n, 0, layoutContext);
                    }
                    int n6 = this.computeSpanFlags(layoutContext, n, 0, pointD3);
                    pointD3.y += (double) n6;
                    if (n6 > 0) {
                        this.splitDone = true;
                    }
                }
                // pagesHigh counts one page row per group unless paging the drawing already added
                // one.
                if (high == this.pagesHigh) {
                    this.pagesHigh++;
                }
                this.pagesWide = 0;
                forceBreak = false;
                moved = true;
                pending = false;
                pageStarted = true;
            } else {
                pending = true;
            }
            vector.addElement(layoutBox);
            // Rows after a break are moved up so their top meets the new page's running y, and the
            // first of them is flagged as starting a page.
            if (moved) {
                PointD pointD5 = new PointD(layoutBox.position.x, layoutBox.position.y);
                double d = pointD5.y - pointD3.y;
                pointD5.x = pointD5.x;
                pointD5.y -= d;
                layoutBox.position.x = pointD5.x;
                layoutBox.position.y = pointD5.y;
                this.shiftRow(layoutBox, false, 0.0, -d);
                if (pageStarted) {
                    layoutBox.setFlag(pageStarted);
                }
                pageStarted = false;
            }
            double d = this.origin.x + layoutBox.totalWidth();
            pointD2.x = Math.max(pointD3.x, d);
            pointD3.y += layoutBox.preferredSize;
            pointD2.y = pointD3.y;
            this.rowCursor.y += layoutBox.preferredSize;
            // A manual break after this row closes the group before the next row.
            if (this.isPageBreakRow(n)) {
                forceBreak = true;
            }
        }
        // The rows left over are printed as the last group; pagesHigh counts them unless a drawing
        // reaches further down than the table.
        if (pending) {
            pending = this.printRowsInto(layoutContext, vector, n, firstPage, true);
            if (!hasDrawings(layoutContext) || !(shapeLayoutAdapter.delegate.maxCorner.y > this.maxCorner.y)) {
                this.pagesHigh++;
            }
        }
        return pending;
    }

    /**
     * Runs printPageRows on a group by swapping it in as rows, restores the full list, and empties
     * the group so the caller can refill it.
     */
    private boolean printRowsInto(LayoutContext layoutContext, Vector vector, int n, boolean bl, boolean bl2) {
        this.rows.size();
        Vector vector2 = this.rows;
        this.rows = vector;
        boolean bl3 = this.printPageRows(layoutContext, n, bl, bl2);
        this.rows = vector2;
        vector.removeAllElements();
        return bl3;
    }

    /**
     * Prints the current rows in passes, one per band of columns. Each pass walks the rows down
     * the page, ending a page where a row no longer fits or after a manual break row, with headers
     * repeated and centring applied; collectItems gives each row's cells for the band, swapped in
     * only while the row prints. After a pass the band moves on by overflowRows. When every cell
     * is rendered the drawing is finished and the loop ends, otherwise the next pass starts on a
     * new page. Returns printedAny, which printDrawings can clear; more than 1000 passes throw
     * MetricsException.
     */
    private boolean printPageRows(LayoutContext layoutContext, int n, boolean bl, boolean bl2) {
        int size = this.rows.size();
        double drawingTop = 0.0;
        boolean done = false;
        boolean printedAny = false;
        PointD pointD2 = new PointD(0, 0);
        this.drawingSplitDone = false;
        this.drawingRowsDone = false;
        this.rowCursor.x = this.origin.x;
        ShapeLayoutAdapter shapeLayoutAdapter;
        int column;
        int pass;
        if (hasDrawings(layoutContext)) {
            shapeLayoutAdapter = (ShapeLayoutAdapter) layoutContext.boxes.elementAt(0);
            column = 0;
            pass = 1;
        } else {
            shapeLayoutAdapter = null;
            column = 0;
            pass = 1;
        }
        while (!done) {
            double maxRight = 0.0;
            boolean newPage = false;
            boolean pageFresh = true;
            boolean breakPending = false;
            PointD pointD3 = new PointD(0, 0);
            // In mode 1 every pass starts without a split header.
            if (this.layoutMode == 1) {
                this.splitDone = false;
            }
            this.currentRowIndex = 1;
            this.lastRowIdx = -1;
            LayoutBox layoutBox = null;
            int i2 = 0;
            while (i2 < size) {
                Vector savedCells = null;
                LayoutBox layoutBox2 = (LayoutBox) this.rows.elementAt(i2);
                if (i2 == 0) {
                    pointD2 = new PointD(layoutBox2.position.x, layoutBox2.position.y);
                    if (this.layoutMode == 1) {
                        this.rowCursor.y = pointD2.y;
                    }
                    pointD2.copy();
                    // On a pass's first row, with centring on, the page's translation is worked
                    // out before anything prints; bl is set only for a group's first page, and
                    // mode 2 drops it after the first pass.
                    if (bl && this.needsBreakCheck()) {
                        this.centerContent(0, column, layoutContext);
                    }
                    maxRight = 0.0;
                }
                // A row that would cross the page bottom, or follows a manual break row, ends the
                // page: the drawing offset is taken once if a drawing overlaps here, the page is
                // closed at the previous row's extent, and header rows are printed on the new page
                // with their height added to y.
                if (layoutContext.currentSection.isPageBreakForced(pointD2.y, layoutBox2.preferredSize) || breakPending) {
                    int n6 = this.rows.size();
                    PointD pointD5 = (PointD) pointD2.copy();
                    PointD pointD6 = (PointD) pointD3.copy();
                    this.lastRowIdx = i2 - 1;
                    if (hasDrawings(layoutContext) && drawingTop == 0.0) {
                        drawingTop = this.computeDrawingOffset(layoutContext, pointD5);
                    }
                    pointD2 = this.startNewPage(layoutContext, false, this.splitDone, pointD6, null, drawingTop, -1);
                    // In mode 1 lastRowOrigin keeps where the previous page ended.
                    if (this.layoutMode == 1) {
                        this.lastRowOrigin = (PointD) pointD6.copy();
                    }
                    PointD pointD7 = (PointD) pointD2.copy();
                    if (bl && this.needsBreakCheck()) {
                        this.centerContent(i2, column, layoutContext);
                    }
                    if (i2 != n6) {
                        int n7 = this.computeSpanFlags(layoutContext, i2, column, pointD2);
                        pointD2.y += (double) n7;
                        if (n7 > 0) {
                            this.splitDone = true;
                        }
                    }
                    this.pageRowHeight = 0.0;
                    this.currentRowIndex = i2;
                    pointD3.x = pointD7.x;
                    pointD3.y = pointD7.y;
                    printedAny = false;
                    pageFresh = true;
                    breakPending = false;
                    drawingTop = 0.0;
                    // In mode 1 the first pass counts each page row.
                    if (this.layoutMode == 1 && pass == 1) {
                        ++this.pagesHigh;
                    }
                    // When the row before the break carries a slot, this row's cells take over
                    // that row's item lists and are shifted so their first item sits at this row's
                    // top less the style's getDouble(0) value and the previous row's spacing.
                    if (layoutBox != null && layoutBox.hasSlotAssigned(this, true)) {
                        for (int i3 = 0; i3 < layoutBox.items.size(); ++i3) {
                            CellBox layoutBox4 = (CellBox) layoutBox.items.elementAt(i3);
                            CellBox layoutBox5 = (CellBox) layoutBox2.items.elementAt(i3);
                            layoutBox5.items = layoutBox4.items;
                            if (layoutBox5.items != null && layoutBox5.items.size() > 0) {
                                TextItem textItem = (TextItem) layoutBox5.items.elementAt(0);
                                layoutBox5.shiftBy(0.0, layoutBox2.position.y - textItem.position.y - (layoutBox5.style.getDouble(0) + layoutBox.spacing));
                            }
                        }
                    }
                    newPage = true;
                }
                // Passes after the first treat every row as placed on a new page; in mode 2 the
                // first row on a fresh page also gets centring and, unless it is a header row,
                // repeated headers.
                if (pass > 1) {
                    if (this.layoutMode == 2 && pageFresh) {
                        if (this.needsBreakCheck()) {
                            this.centerContent(i2, column, layoutContext);
                        }
                        if (!layoutBox2.centered) {
                            int n8 = this.computeSpanFlags(layoutContext, i2, column, pointD2);
                            pointD2.y += (double) n8;
                            if (n8 > 0) {
                                this.splitDone = true;
                            }
                        }
                    }
                    newPage = true;
                }
                // Cells of this row for the current band; when collectItems returns null the row
                // keeps its own cells and prints only if it has a slot assigned.
                Vector vector = layoutBox2.collectItems(this, i2, column);
                boolean print;
                if (vector != null) {
                    savedCells = layoutBox2.items;
                    layoutBox2.items = vector;
                    CellBox layoutBox6 = (CellBox) vector.elementAt(0);
                    if (newPage) {
                        layoutBox2.position.x = layoutBox6.position.x;
                    }
                    print = true;
                } else {
                    print = layoutBox2.hasSlotAssigned(this, false);
                    this.lastRowOrigin.x = Math.max(pointD3.x, this.lastRowOrigin.x);
                }
                // Rows on a new page move to the running position: x only when the row does not
                // start at the first row's x, and y except in mode 2; with a band swapped in, the
                // cells' origins move too.
                if (newPage) {
                    boolean moveCells = false;
                    PointD pointD11 = new PointD(layoutBox2.position.x, layoutBox2.position.y);
                    double d3 = pointD11.x - pointD2.x;
                    double d4 = pointD11.y - pointD2.y;
                    if (pointD11.x != this.firstRowOrigin.x) {
                        pointD11.x -= d3;
                    } else {
                        d3 = 0.0;
                    }
                    if (this.layoutMode == 2) {
                        d4 = 0.0;
                    }
                    pointD11.y -= d4;
                    layoutBox2.position.x = pointD11.x;
                    layoutBox2.position.y = pointD11.y;
                    if (vector != null) {
                        moveCells = true;
                    }
                    this.shiftRow(layoutBox2, moveCells, -d3, -d4);
                    if (pageFresh) {
                        layoutBox2.setFlag(pageFresh);
                    }
                }
                if (print) {
                    Log.logPrintf(3, "Printing Row %d - Height:%d \n", i2 + 1, (int) layoutBox2.preferredSize);
                    this.tryLayoutRow(layoutContext, layoutBox2);
                    // overflowRows keeps the largest count of rendered cells in a printed row,
                    // less one.
                    int overflow = this.overflowRows;
                    int printedCells = 0;
                    for (int i4 = 0; i4 < layoutBox2.items.size(); ++i4) {
                        printedCells = ((CellBox) layoutBox2.items.elementAt(i4)).rendered ? printedCells + 1 : printedCells;
                    }
                    this.overflowRows = Math.max(overflow, printedCells - 1);
                    if (layoutBox2.centered) {
                        this.headerDrawn = true;
                    }
                    pageFresh = false;
                    printedAny = true;
                }
                // Finds the last cell of the leading run of rendered cells; its right side extends
                // the page's used width, except that an indexed cell with items at the table's
                // left edge adds no width.
                int printedIndex = 0;
                CellBox layoutBox8 = null;
                while (printedIndex < layoutBox2.items.size()) {
                    CellBox layoutBox9 = (CellBox) layoutBox2.items.elementAt(printedIndex);
                    if (!layoutBox9.rendered) {
                        break;
                    }
                    ++printedIndex;
                    layoutBox8 = layoutBox9;
                }
                double d = 0.0;
                double d8 = layoutBox2.getPreferredSize(this);
                if (layoutBox8 != null) {
                    d = layoutBox8.width;
                }
                // The running y and the page's row total grow by the row's height from
                // getPreferredSize.
                pointD2.y += d8;
                this.pageRowHeight = d8 + this.pageRowHeight;
                if (layoutBox8 != null && layoutBox8.index >= 0 && layoutBox8.position.x == this.origin.x && layoutBox8.items != null) {
                    d = 0.0;
                }
                if (layoutBox8 != null) {
                    double d9 = d + layoutBox8.position.x;
                    pointD3.x = Math.max(pointD3.x, d9);
                    double d10 = layoutBox8.position.x;
                    maxRight = Math.max(layoutBox8.width + d10 - this.origin.x, maxRight);
                }
                if (this.layoutMode == 1) {
                    this.rowCursor.y += layoutBox2.preferredSize;
                }
                // A manual break after this row ends the page before the next row, and the drawing
                // is clipped from here.
                if (this.isPageBreakRow(i2)) {
                    breakPending = true;
                    drawingTop = pointD2.y;
                }
                pointD3.y = pointD2.y;
                if (savedCells != null) {
                    layoutBox2.items = savedCells;
                }
                ++i2;
                layoutBox = layoutBox2;
            }
            this.lastRowIdx = i2;
            // The row cursor moves right by the widest rendered part of this pass; mode 1 counts a
            // page row on its first pass, mode 2 a page column on every pass.
            this.rowCursor.x += maxRight;
            if (this.layoutMode == 1 && pass == 1) {
                ++this.pagesHigh;
            } else if (this.layoutMode == 2) {
                ++this.pagesWide;
            }
            int nextPass;
            pass = nextPass = pass + 1;
            if (nextPass > 1000) {
                throw new MetricsException("Too many pages for split table");
            }
            // The next pass starts overflowRows columns further on; with repeated rows set,
            // repeatState is recomputed for this position.
            column += this.overflowRows;
            if (this.repeatRows != null) {
                this.repeatState = this.remainingCount(i2, n, column + 1);
            }
            // When every cell is rendered the drawing is finished, and fromPrevious is set when
            // the last pass printed rows or when drawing pages remain for a drawing not marked
            // dirty; when rows printed but cells remain, the next pass starts on a new page.
            boolean allPrinted = this.allCellsPrinted();
            if (allPrinted) {
                if (this.layoutMode == 2 && !bl2 || (this.repeatState & 1) != 0) {
                    drawingTop = this.computeDrawingOffset(layoutContext, pointD2);
                }
                if (this.printDrawings(layoutContext, true, bl2, drawingTop, pointD3)) {
                    printedAny = false;
                }
                if (!printedAny) {
                    boolean continued = false;
                    if (this.drawingPagesTotal > 0 && this.drawingPagesDone < this.drawingPagesTotal) {
                        continued = true;
                        if (shapeLayoutAdapter.delegate.dirty) {
                            continued = false;
                        }
                    }
                    layoutContext.currentSection.fromPrevious = continued;
                    done = true;
                } else {
                    layoutContext.currentSection.fromPrevious = true;
                    done = true;
                }
            } else if (printedAny) {
                if (this.layoutMode == 2 || (this.repeatState & 1) != 0) {
                    drawingTop = this.computeDrawingOffset(layoutContext, pointD2);
                }
                pointD2 = this.startNewPage(layoutContext, false, this.splitDone, pointD3, null, drawingTop, -1);
            }
            // Only the first pass in mode 2 may centre on its first row.
            bl = this.layoutMode == 2 ? false : bl;
            if (this.layoutMode == 1) {
                // In mode 1 each pass counts a page column, unless it is the last and a drawing
                // reaches below the table.
                if (!done || !hasDrawings(layoutContext) || !(shapeLayoutAdapter.delegate.maxCorner.y > this.maxCorner.y)) {
                    ++this.pagesWide;
                }
                // With cells still unprinted, the header counts as not drawn for the next column
                // of pages, unfinished unmarked grid rules covering the next band's column are
                // marked, and repeatState 3 ends the loop.
                if (!allPrinted) {
                    this.headerDrawn = false;
                    if (this.gridRules != null) {
                        for (int i5 = 0; i5 < this.gridRules.length; ++i5) {
                            GridLine gridLine = this.gridRules[i5];
                            if (!gridLine.finished && !gridLine.marked) {
                                for (int i6 = 0; i6 < this.rows.size(); ++i6) {
                                    if (gridLine.covers(i6, column)) {
                                        gridLine.marked = true;
                                    }
                                }
                            }
                        }
                    }
                    if (this.repeatState == 3) {
                        done = true;
                    }
                }
            }
            this.lastRowOrigin = (PointD) pointD3.copy();
        }
        return printedAny;
    }

    /**
     * Returns the point's y when the row cursor lies within the first drawing's vertical extent,
     * else 0; printDrawings then clips the drawing from that y.
     */
    private double computeDrawingOffset(LayoutContext layoutContext, PointD pointD) {
        if (hasDrawings(layoutContext)) {
            ShapeLayoutAdapter shapeLayoutAdapter = (ShapeLayoutAdapter) layoutContext.boxes.elementAt(0);
            if (this.rowCursor.y >= shapeLayoutAdapter.delegate.minCorner.y && this.rowCursor.y <= shapeLayoutAdapter.delegate.maxCorner.y) {
                return pointD.y;
            }
        }
        return 0.0;
    }

    /**
     * Ends the current page and returns the origin for the next. For a table page (bl false) this
     * page's slice of the drawing is drawn first; for a drawing page (bl true) the drawing's end
     * pointD2 is tested against the current window. The page is printed unless repeatState is 3,
     * or all cells are rendered and either no drawing exists or a fitting drawing ended it. The
     * break position, relative to the top margin and less the header height when bl2 is set, goes
     * into pageBreaks.
     */
    private PointD startNewPage(LayoutContext layoutContext, boolean bl, boolean bl2, PointD pointD, PointD pointD2, double d, int n) {
        int n2 = layoutContext.currentSection.topMargin(0);
        int contentExtent = layoutContext.currentSection.getContentHeight();
        boolean outputDisabled = LayoutContext.renderer.outputDisabled();
        boolean allPrinted = this.allCellsPrinted();
        Log.logPrintf(3, "Page break@ %f,%f\n", pointD.x, pointD.y);
        Log.logPrintf(3, "Printing Page: %d\n", layoutContext.currentSection.pageNumber + 1);
        if (n <= 0) {
            n = layoutContext.currentSection.pageHeight;
        }
        boolean drawingFits;
        if (!bl) {
            this.printDrawings(layoutContext, false, false, d, pointD);
            drawingFits = false;
        } else {
            // With a 0 vertical offset, a page height of 12960 and a top margin of 1440, a drawing
            // ending at 10000 fits vertically, since 14400 >= 10000.
            boolean fitsVertically = this.pageOffset.y + n + n2 >= pointD2.y;
            boolean fitsHorizontally = layoutContext.currentSection.pageWidth + this.pageOffset.x + contentExtent >= pointD2.x;
            drawingFits = fitsVertically && fitsHorizontally;
        }
        layoutContext.currentSection.endPage(layoutContext, true);
        boolean printPage = bl && drawingFits && allPrinted ? false : !hasDrawings(layoutContext) && allPrinted ? false : true;
        if (this.repeatState == 3 ? false : printPage) {
            layoutContext.currentSection.printPage(layoutContext);
        }
        if (!outputDisabled) {
            ++this.pagesPrinted;
        }
        PointD pointD3 = newPageOrigin(layoutContext);
        if (this.firstRowOrigin != null) {
            pointD3.x = this.firstRowOrigin.x;
        }
        PointD pointD4 = (PointD) pointD.copy();
        pointD4.y -= (double) n2;
        if (bl2) {
            pointD4.y -= (double) this.headerHeight;
        }
        this.pageBreaks.addElement(pointD4);
        return pointD3;
    }

    /**
     * Origin of a fresh page: the section's left limit and the current column's top margin; the
     * section cursor is moved there too.
     */
    private static PointD newPageOrigin(LayoutContext layoutContext) {
        PointD pointD = new PointD(layoutContext.currentSection.leftLimit(layoutContext), layoutContext.currentSection.topMargin(layoutContext.currentSection.columnIndex));
        layoutContext.currentSection.moveTo(pointD);
        return pointD;
    }

    /**
     * Draws the first box's drawing clipped to the current page window. With advance false it
     * draws once; with advance true it keeps ending pages and stepping the window, down then over
     * in mode 1 or over then down in mode 2, until the drawing is covered, then marks it dirty.
     * Returns true when it started a page, or when it gives up after 25 steps with the drawing
     * marked dirty. Nothing is drawn in mode 2 once drawingSplitDone is set, with no boxes, or for
     * a dirty drawing.
     */
    private boolean printDrawings(LayoutContext layoutContext, boolean advance, boolean lastPart, double drawingTop, PointD extent) {
        int column = layoutContext.currentSection.columnIndex;
        int pageWidth = layoutContext.currentSection.pageWidth;
        int pageHeight = layoutContext.currentSection.pageHeight;
        int top = layoutContext.currentSection.topMargin(column);
        int left = layoutContext.currentSection.leftMargin(column);
        int horizontalMargins = layoutContext.currentSection.rightMargin(column) + layoutContext.currentSection.leftMargin(column);
        int verticalMargins = layoutContext.currentSection.topMargin(column) + layoutContext.currentSection.bottomMargin(column);
        int fullWidth = pageWidth + horizontalMargins;
        int fullHeight = pageHeight + verticalMargins;
        boolean finished = false;
        boolean newPage = false;
        boolean outputDisabled = LayoutContext.renderer.outputDisabled();
        boolean columnWrapped = false;
        if (this.layoutMode == 2 && this.drawingSplitDone) {
            newPage = false;
        } else {
            // Space below the drawing's starting y on this page, held back from the vertical step.
            double remaining = drawingTop > 0.0 ? this.remainingHeight(drawingTop, layoutContext) : 0.0;
            if ((layoutContext.boxes != null ? layoutContext.boxes.size() : 0) <= 0) {
                newPage = false;
            } else {
                // Bit 2 of this tells whether the repeated columns end at the next band.
                int repeat = this.repeatCols != null ? this.remainingCount(-1, -1, this.overflowRows + 1) : 0;
                ShapeLayoutAdapter shapeLayoutAdapter = (ShapeLayoutAdapter) layoutContext.boxes.elementAt(0);
                if (!shapeLayoutAdapter.delegate.dirty) {
                    PointD pageCorner = new PointD(left + pageWidth, top + pageHeight);
                    double overhang = pageCorner.x - extent.x;
                    // On a table page whose drawing reaches the page's right corner, the part
                    // right of the table's extent is clipped off.
                    double clipRight = !advance && !(shapeLayoutAdapter.delegate.maxCorner.x < pageCorner.x) ? overhang : 0.0;
                    PointD drawingEnd = new PointD(-1, -1);
                    double drawingWidth;
                    double drawingHeight;
                    // Only a DrawingGroup gives sizes and an end point; the page total is worked
                    // out on its first use.
                    if (shapeLayoutAdapter.delegate.drawing instanceof DrawingGroup) {
                        PointD offset = new PointD(shapeLayoutAdapter.delegate.layoutX, shapeLayoutAdapter.delegate.layoutY);
                        drawingHeight = shapeLayoutAdapter.delegate.getRow();
                        drawingWidth = shapeLayoutAdapter.delegate.getColumn();
                        drawingEnd.x = offset.x + shapeLayoutAdapter.delegate.maxCorner.x;
                        drawingEnd.y = offset.y + shapeLayoutAdapter.delegate.maxCorner.y;
                        if (this.drawingPagesTotal <= 0) {
                            Log.logPrintf(3, "Drawing width = %d height = %d\n", (int) drawingWidth, (int) drawingHeight);
                            Log.logPrintf(3, "  minX = %f minY = %f\n", shapeLayoutAdapter.delegate.minCorner.x, shapeLayoutAdapter.delegate.minCorner.y);
                            Log.logPrintf(3, "  maxX = %f maxy = %f\n", shapeLayoutAdapter.delegate.maxCorner.x, shapeLayoutAdapter.delegate.maxCorner.y);
                            this.drawingPagesTotal = this.computePageCount(layoutContext, pageWidth, pageHeight, shapeLayoutAdapter);
                        }
                    } else {
                        drawingWidth = 0.0;
                        drawingHeight = 0.0;
                    }
                    this.drawingPagesDone = layoutContext.currentSection.pageNumber - this.startPage;
                    int loops = 0;
                    while (!finished) {
                        int next;
                        loops = next = loops + 1;
                        if (next > 25) {
                            Log.logPrintf(3, "Too many loops in printDrawing! Aborting XLS drawing...\n");
                            shapeLayoutAdapter.delegate.dirty = true;
                            return true;
                        }
                        int shiftX = (int) (0.0 - this.pageOffset.x);
                        int shiftY = (int) (0.0 - this.pageOffset.y);
                        // On the first drawing page an offset smaller than a page is dropped;
                        // vertically it is kept when rows repeat.
                        if (Math.abs(shiftX) < pageWidth && this.drawingPagesDone <= 0) {
                            shiftX = 0;
                        }
                        if (Math.abs(shiftY) < pageHeight && this.drawingPagesDone <= 0) {
                            int repeatedRows = 0;
                            if (this.repeatRows != null) {
                                repeatedRows = this.repeatRows[0];
                            }
                            if (repeatedRows == 0) {
                                shiftY = 0;
                            }
                        }
                        int clipHeight;
                        if (!shapeLayoutAdapter.delegate.dirty) {
                            layoutContext.currentSection.drawOffset = new PointD(this.drawOffsetX + shiftX, this.drawOffsetY + shiftY);
                            LayoutContext.renderer.gsave();
                            double clipInset;
                            if (clipRight == 0.0 && (repeat & 2) != 0) {
                                clipInset = pageCorner.x - extent.x;
                            } else {
                                clipInset = clipRight;
                            }
                            int pageNumber = layoutContext.currentSection.pageNumber + 1;
                            int clipTop = layoutContext.currentSection.topMargin(layoutContext.currentSection.columnIndex);
                            int clipLeft = layoutContext.currentSection.leftMargin(0);
                            clipHeight = layoutContext.currentSection.pageHeight;
                            int clipWidth = layoutContext.currentSection.pageWidth;
                            int currentColumn = layoutContext.currentSection.columnIndex;
                            // The clip is set only when a left margin exists. Its top sits below
                            // any repeated header on later split pages plus the centring shift,
                            // its width loses the right clip, and its height loses the centring
                            // shift, the space below drawingTop and the header.
                            if (layoutContext.currentSection.leftMargin(currentColumn) != 0 || clipLeft != 0) {
                                clipHeight -= (int) this.translateY;
                                double inset = clipInset < 0.0 ? 0.0 : clipInset;
                                double clipBottom;
                                if (drawingTop > 0.0) {
                                    clipBottom = this.remainingHeight(drawingTop, layoutContext);
                                } else {
                                    clipBottom = 0.0;
                                }
                                int headerSpace;
                                if (pageNumber > 1 && this.splitDone) {
                                    clipBottom += (double) this.headerHeight;
                                    headerSpace = this.headerHeight + 0;
                                } else {
                                    headerSpace = 0;
                                }
                                int firstBreak;
                                if (this.pageBreakRows != null) {
                                    firstBreak = this.pageBreakRows[0];
                                } else {
                                    firstBreak = -1;
                                }
                                boolean breakClip;
                                // When advancing before the first manual break row, the clip
                                // reaches down to that break: break row 30, lastRowIdx 20,
                                // defaultRowHeight 255 and 5000 already on the page give 10 × 255
                                // + 5000 = 7550, and lastRowIdx moves to 30.
                                if (advance && this.lastRowIdx < firstBreak) {
                                    clipHeight = (int) ((firstBreak - this.lastRowIdx) * this.defaultRowHeight + this.pageRowHeight);
                                    int lastIdx = this.lastRowIdx;
                                    this.lastRowIdx = firstBreak - this.lastRowIdx + lastIdx;
                                    breakClip = true;
                                } else {
                                    breakClip = false;
                                }
                                LayoutContext.renderer.rectClip(clipLeft, headerSpace + clipTop + (int) this.translateY, clipWidth - inset, clipHeight - clipBottom);
                                if (!breakClip) {
                                    clipHeight = layoutContext.currentSection.pageHeight;
                                }
                            }
                            if (clipHeight == pageHeight) {
                                clipHeight = pageHeight;
                            }
                            // The drawing is rendered only while the renderer's output is enabled;
                            // the page is counted either way.
                            if (!outputDisabled) {
                                shapeLayoutAdapter.delegate.renderTranslated(layoutContext, shiftX + this.drawOffsetX, shiftY + this.drawOffsetY);
                            }
                            LayoutContext.renderer.grestore();
                            if (shapeLayoutAdapter.delegate.drawing != null) {
                                LayoutContext.renderer.restoreRGB();
                            }
                            ++this.drawingPagesDone;
                            // The page end is the table extent, except where the drawing is wider
                            // or taller than the table: then it is the part left past clipOrigin,
                            // capped at a page. The first step, from a 0 clip origin, measures
                            // from the drawing's minimum corner to the page edge.
                            if (advance) {
                                PointD pageEnd = (PointD) extent.copy();
                                if (shapeLayoutAdapter.delegate.maxCorner.x > this.maxCorner.x) {
                                    double rest = shapeLayoutAdapter.delegate.maxCorner.x - this.clipOrigin.x;
                                    double pageRight = left + pageWidth;
                                    if (this.clipOrigin.x == 0.0 && shapeLayoutAdapter.delegate.maxCorner.x + drawingWidth >= pageRight) {
                                        rest = pageRight - shapeLayoutAdapter.delegate.minCorner.x;
                                    }
                                    if (rest >= pageWidth) {
                                        pageEnd.x = pageWidth;
                                    } else {
                                        pageEnd.x = rest;
                                    }
                                }
                                if (shapeLayoutAdapter.delegate.maxCorner.y > this.maxCorner.y) {
                                    double rest = shapeLayoutAdapter.delegate.maxCorner.y - this.clipOrigin.y;
                                    double pageBottom = top + clipHeight;
                                    if (this.clipOrigin.y == 0.0 && shapeLayoutAdapter.delegate.maxCorner.y + drawingHeight >= pageBottom) {
                                        rest = pageBottom - shapeLayoutAdapter.delegate.minCorner.y;
                                    }
                                    if (rest >= clipHeight - this.headerHeight) {
                                        pageEnd.y = clipHeight - this.headerHeight;
                                    } else {
                                        pageEnd.y = rest;
                                    }
                                    pageEnd.y += (double) top;
                                }
                                // The next page is started as a drawing page using this page's
                                // clip height.
                                this.startNewPage(layoutContext, true, false, pageEnd, drawingEnd, -1.0, clipHeight);
                                newPage = true;
                            }
                        } else {
                            clipHeight = pageHeight;
                        }
                        if (finished) {
                            shapeLayoutAdapter.delegate.dirty = true;
                        } else {
                            boolean nextColumn = false;
                            boolean nextRow = false;
                            this.drawOffsetX = 0;
                            this.drawOffsetY = 0;
                            // Mode 1 steps down until the window's bottom reaches the drawing's
                            // end, then returns to the top and steps right. Mode 2 steps right
                            // until the window reaches the drawing's right end, then wraps left;
                            // for a group that is not the last it stops there with
                            // drawingSplitDone, otherwise it steps down and finishes once the
                            // bottom is reached.
                            switch (this.layoutMode) {
                                case 1:
                                    nextRow = true;
                                    if (this.pageOffset.y + clipHeight + top >= drawingEnd.y) {
                                        this.pageStart.y = this.origin.y;
                                        this.pageOffset.y = 0.0;
                                        this.clipOrigin.y = 0.0;
                                        this.drawingRowsDone = true;
                                        nextRow = false;
                                        nextColumn = true;
                                    }
                                    break;
                                case 2:
                                    nextColumn = true;
                                    if (this.pageOffset.x + pageWidth + left >= drawingEnd.x) {
                                        columnWrapped = true;
                                        this.pageStart.x = this.origin.x;
                                        this.pageOffset.x = 0.0;
                                        this.clipOrigin.x = 0.0;
                                        nextRow = true;
                                        nextColumn = false;
                                        if (!lastPart) {
                                            this.drawingSplitDone = true;
                                            nextRow = true;
                                            columnWrapped = true;
                                            finished = true;
                                            nextColumn = false;
                                            break;
                                        }
                                        if (this.pageOffset.y + clipHeight + layoutContext.currentSection.topMargin(column) >= drawingEnd.y) {
                                            finished = true;
                                            this.drawingRowsDone = true;
                                            shapeLayoutAdapter.delegate.dirty = true;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // A step right moves pageStart by the full page width with margins and
                            // pageOffset by the page width less the right clip. clipOrigin first
                            // jumps to the drawing's left side plus one step: left 1440, pageWidth
                            // 10800 and a drawing starting at 3000 give a step of 9240, so
                            // clipOrigin becomes 12240, capped at the drawing's right end.
                            if (nextColumn) {
                                double leftMargin = layoutContext.currentSection.leftMargin(layoutContext.currentSection.columnIndex);
                                layoutContext.currentSection.rightMargin(layoutContext.currentSection.columnIndex);
                                this.pageStart.x += (double) fullWidth;
                                if (clipRight < 0.0) {
                                    clipRight = 0.0;
                                }
                                if (shapeLayoutAdapter.delegate.minCorner.x + drawingWidth <= pageCorner.x) {
                                    clipRight = 0.0;
                                }
                                this.pageOffset.x += pageWidth - clipRight;
                                if (this.origin.x + this.pageOffset.x >= shapeLayoutAdapter.delegate.minCorner.x) {
                                    double step = pageWidth;
                                    if (this.clipOrigin.x == 0.0) {
                                        this.clipOrigin.x = shapeLayoutAdapter.delegate.minCorner.x;
                                        step = left + pageWidth - shapeLayoutAdapter.delegate.minCorner.x;
                                    }
                                    if (this.clipOrigin.x < shapeLayoutAdapter.delegate.maxCorner.x) {
                                        this.clipOrigin.x = step + this.clipOrigin.x;
                                        if (this.clipOrigin.x > shapeLayoutAdapter.delegate.maxCorner.x) {
                                            this.clipOrigin.x = shapeLayoutAdapter.delegate.maxCorner.x;
                                        }
                                    }
                                }
                                double drawingRight = shapeLayoutAdapter.delegate.minCorner.x - leftMargin + drawingWidth;
                                // Once all page rows are done and the window has passed the
                                // drawing's right side, the drawing is finished and its pages
                                // counted as done.
                                if (this.drawingRowsDone && leftMargin + this.pageOffset.x >= drawingRight) {
                                    finished = true;
                                    this.drawingPagesDone = this.drawingPagesTotal;
                                    shapeLayoutAdapter.delegate.dirty = true;
                                }
                                clipRight = 0.0;
                                if (advance && !columnWrapped && drawingEnd.y > this.maxCorner.y) {
                                    ++this.pagesWide;
                                }
                            }
                            // A step down works the same way vertically, less the space held back
                            // below drawingTop and, after a split, the header height.
                            if (nextRow) {
                                if (this.splitDone) {
                                    remaining = this.headerHeight + remaining;
                                }
                                this.pageStart.y += (double) fullHeight;
                                this.pageOffset.y += clipHeight - remaining;
                                if (this.origin.y + this.pageOffset.y >= shapeLayoutAdapter.delegate.minCorner.y) {
                                    double step = clipHeight - remaining;
                                    if (this.clipOrigin.y == 0.0) {
                                        this.clipOrigin.y = shapeLayoutAdapter.delegate.minCorner.y;
                                        step = top + clipHeight - shapeLayoutAdapter.delegate.minCorner.y;
                                    }
                                    if (this.clipOrigin.y < shapeLayoutAdapter.delegate.maxCorner.y) {
                                        this.clipOrigin.y = step + this.clipOrigin.y;
                                        if (this.clipOrigin.y > shapeLayoutAdapter.delegate.maxCorner.y) {
                                            this.clipOrigin.y = shapeLayoutAdapter.delegate.maxCorner.y;
                                        }
                                    }
                                }
                                remaining = 0.0;
                                if (advance) {
                                    ++this.pagesHigh;
                                }
                            }
                            // Pages below the first page row draw the drawing lower by
                            // headerHeight when the header row has not moved or a header was
                            // printed.
                            if (this.pageStart.y != this.origin.y) {
                                LayoutBox headerRowBox = null;
                                if (this.rows != null) {
                                    headerRowBox = (LayoutBox) this.rows.elementAt(this.headerRow);
                                }
                                if (headerRowBox != null && this.headerPosition.y == headerRowBox.position.y || this.headerDrawn) {
                                    this.drawOffsetY = this.headerHeight;
                                }
                            }
                            if (!advance) {
                                finished = true;
                            }
                        }
                        pageHeight = layoutContext.currentSection.pageHeight;
                    }
                    return newPage;
                }
                newPage = false;
            }
        }
        return newPage;
    }

    /**
     * True when every cell of every row is rendered; rows without cells, or no rows, count as
     * done.
     */
    private boolean allCellsPrinted() {
        boolean result = false;
        for (int i2 = 0; i2 < this.rows.size(); ++i2) {
            LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(i2);
            for (int i3 = 0; i3 < layoutBox.items.size(); ++i3) {
                if (!((CellBox) layoutBox.items.elementAt(i3)).rendered) {
                    return result;
                }
            }
        }
        return true;
    }

    /**
     * Works out the translation that centres one sheet page, starting at row n and column band n2,
     * and applies it to the renderer. Content height runs from origin y, plus the header after the
     * first page, down to the first row that does not fit or the first manual break; content width
     * is the widest row's cells up to the page's right side. A drawing larger than the rows can
     * widen or deepen what is centred, or cancel a shift. With rows present, negative shifts
     * become 0; the result is kept in translateX and translateY.
     */
    private void centerContent(int n, int n2, LayoutContext layoutContext) {
        double pageRight = this.origin.x + layoutContext.currentSection.pageWidth;
        double leftMargin = layoutContext.currentSection.leftMargin(0);
        layoutContext.currentSection.bottomMargin(0);
        PointD pointD = (PointD) this.origin.copy();
        new PointD(0, 0);
        PointD pointD2 = new PointD(0, 0);
        ShapeLayoutAdapter shapeLayoutAdapter;
        boolean drawingInHeader;
        double drawingHeight;
        double drawingWidth;
        int drawingPages;
        if ((layoutContext.boxes != null ? layoutContext.boxes.size() : 0) > 0) {
            shapeLayoutAdapter = (ShapeLayoutAdapter) layoutContext.boxes.elementAt(0);
            PointD pointD3 = new PointD(shapeLayoutAdapter.delegate.layoutX, shapeLayoutAdapter.delegate.layoutY);
            drawingHeight = shapeLayoutAdapter.delegate.getRow();
            drawingWidth = shapeLayoutAdapter.delegate.getColumn();
            pointD2.x = pointD3.x + shapeLayoutAdapter.delegate.maxCorner.x;
            pointD2.y = pointD3.y + shapeLayoutAdapter.delegate.maxCorner.y;
            drawingPages = this.computePageCount(layoutContext, layoutContext.currentSection.pageWidth, layoutContext.currentSection.pageHeight, shapeLayoutAdapter);
            if (this.headerHeight > 0) {
                double d4 = shapeLayoutAdapter.delegate.minCorner.y;
                drawingInHeader = d4 >= this.headerPosition.y && d4 <= this.headerPosition.y + this.headerHeight;
            } else {
                drawingInHeader = false;
            }
        } else {
            shapeLayoutAdapter = null;
            drawingInHeader = false;
            drawingHeight = 0.0;
            drawingWidth = 0.0;
            drawingPages = 0;
        }
        // After the first page the repeated header rows take space above the rows.
        if (n > 0) {
            pointD.y += (double) this.headerHeight;
        }
        double maxRowWidth = 0.0;
        for (int n6 = n; n6 < this.rows.size(); ++n6) {
            double d13 = this.origin.x;
            LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(n6);
            if (n6 == n && layoutBox.items != null) {
                layoutBox.items.size();
            }
            if (layoutContext.currentSection.isPageBreakForced(pointD.y, layoutBox.preferredSize)) {
                break;
            }
            pointD.y += layoutBox.preferredSize;
            pointD.x = 0.0;
            if (layoutBox.items != null) {
                Vector vector = layoutBox.collectItems(this, n6, n2);
                int count = vector != null ? vector.size() : 0;
                for (int n4 = 0; n4 < count; ++n4) {
                    CellBox layoutBox2 = (CellBox) vector.elementAt(n4);
                    PointD pointD4 = new PointD(-1, -1);
                    // For cells with flag bit 2 the text's own width counts too: with a single
                    // line, that line's summed item widths; with more, the widest line completed
                    // before the last change of line.
                    if ((layoutBox2.flags & 2) != 0) {
                        Vector items = layoutBox2.items;
                        int lines = 0;
                        double lineY = -1.0;
                        double lineWidth = -1.0;
                        double lineHeight = -1.0;
                        pointD4 = new PointD(-1, -1);
                        int itemCount = items != null ? items.size() : 0;
                        for (int i2 = 0; i2 < itemCount; ++i2) {
                            TextItem textItem = (TextItem) items.elementAt(i2);
                            if (textItem.position.y != lineY) {
                                ++lines;
                                pointD4.x = Math.max(lineWidth, pointD4.x);
                                pointD4.y = lineHeight + pointD4.y;
                                lineWidth = 0.0;
                                lineHeight = 0.0;
                                lineY = textItem.position.y;
                            }
                            lineWidth += textItem.measureWidth();
                            lineHeight = Math.max(textItem.measureHeight(), lineHeight);
                        }
                        if (lines == 1) {
                            pointD4.x = lineWidth;
                            pointD4.y = lineHeight;
                        }
                    }
                    // The row stops at the first cell that would pass the page's right side.
                    if (layoutBox2.effectiveWidth() + d13 > pageRight) {
                        break;
                    }
                    pointD.x += Math.max(layoutBox2.effectiveWidth(), pointD4.x);
                    d13 = layoutBox2.effectiveWidth() + d13;
                }
            }
            maxRowWidth = Math.max(pointD.x, maxRowWidth);
            if (this.isPageBreakRow(n6)) {
                break;
            }
        }
        double d20 = 0.0;
        double d21 = 0.0;
        if (this.hAlign > 0 || this.vAlign > 0) {
            Log.logPrintf(3, "Centering page\n");
            Log.logPrintf(3, "  Maximum row width = %d", (int) maxRowWidth);
            Log.logPrintf(3, "  Page width,height = %d,%d\n", layoutContext.currentSection.pageWidth, layoutContext.currentSection.pageHeight);
        }
        // The horizontal shift is half the free width: a 10800-wide page with rows 6800 wide
        // shifts by 2000. A wider drawing spread over several pages adds nothing when the rows
        // have width; one on a single page that starts below the rows is centred by its own middle
        // instead.
        if (this.hAlign == 1) {
            double contentWidth;
            if (shapeLayoutAdapter != null && drawingWidth > maxRowWidth && !shapeLayoutAdapter.delegate.dirty) {
                double extra = drawingWidth - maxRowWidth;
                if (drawingPages > 1 && maxRowWidth > 0.0) {
                    extra = 0.0;
                }
                if (extra > 0.0) {
                    contentWidth = extra + maxRowWidth;
                } else {
                    contentWidth = maxRowWidth;
                }
            } else {
                contentWidth = maxRowWidth;
            }
            double free = layoutContext.currentSection.pageWidth - contentWidth;
            if (drawingPages == 1 && drawingWidth > maxRowWidth && shapeLayoutAdapter.delegate.minCorner.y > pointD.y) {
                double pageCenter = this.origin.x + layoutContext.currentSection.pageWidth / 2.0;
                double drawingCenter = shapeLayoutAdapter.delegate.minCorner.x + drawingWidth / 2.0;
                if (pageCenter - drawingCenter > 0.0) {
                    free = (pageCenter - drawingCenter) * 2.0;
                }
            }
            d20 = free / 2.0;
        }
        // The vertical shift centres the measured height, which includes origin y: origin y 1440,
        // 5000 of rows and a 12960 page give (12960 - 6440) / 2 = 3260. A deeper drawing adds its
        // extra depth.
        if (this.vAlign == 1) {
            double contentHeight = pointD.y;
            if (shapeLayoutAdapter != null && drawingHeight > pointD.y && !shapeLayoutAdapter.delegate.dirty) {
                double extra = pointD2.y - pointD.y;
                if (extra > 0.0) {
                    contentHeight += extra;
                }
            }
            d21 = (layoutContext.currentSection.pageHeight - contentHeight) / 2.0;
            if (shapeLayoutAdapter != null) {
                // A drawing outside the header band that reaches past the rows and would pass the
                // page once shifted cancels the horizontal shift; one that starts no lower than
                // this page, ends below the page height and starts outside the rows' span cancels
                // the vertical shift.
                if (shapeLayoutAdapter.delegate.maxCorner.x > maxRowWidth + this.rowCursor.x) {
                    double overflow = pointD2.x - (this.pageOffset.x + leftMargin);
                    if (!drawingInHeader && overflow <= layoutContext.currentSection.pageWidth
                            && shapeLayoutAdapter.delegate.maxCorner.x + d20 > this.rowCursor.x + layoutContext.currentSection.pageWidth) {
                        d20 = 0.0;
                    }
                }
                double pageBottom = this.pageOffset.y + layoutContext.currentSection.pageHeight;
                if (!(shapeLayoutAdapter.delegate.minCorner.y > pageBottom) && pointD2.y > layoutContext.currentSection.pageHeight
                        && (!(shapeLayoutAdapter.delegate.minCorner.y >= this.origin.y) || !(shapeLayoutAdapter.delegate.minCorner.y <= pointD.y))) {
                    d21 = 0.0;
                }
            }
        }
        if (d20 != 0.0 || d21 != 0.0) {
            if (this.rows.size() > 0 && d20 < 0.0) {
                d20 = 0.0;
            }
            if (this.rows.size() > 0 && d21 < 0.0) {
                d21 = 0.0;
            }
            LayoutContext.renderer.translate(d20, d21);
        }
        this.translateX = d20;
        this.translateY = d21;
    }

    // Prints the repeated header rows at the top of a new page and returns their height.
    private int computeSpanFlags(LayoutContext layoutContext, int n, int n2, PointD pointD) {
        int n3 = 0;
        int n4 = this.rows.size();
        PointD pointD2 = new PointD(pointD.x, pointD.y);
        Log.logPrintf(3, "Printing header rows - Page:%d\n", layoutContext.currentSection.pageNumber + 1);
        int n5;
        if (this.headerRows != null) {
            n5 = this.headerRows.size();
        } else {
            n5 = 0;
        }
        // Headers repeat only after a header row has been printed; otherwise 0 is returned and
        // nothing moves.
        if (this.headerDrawn) {
            if (n5 > 0 && (this.headerRows != null ? this.headerRows.size() : 0) != 0) {
                LayoutBox layoutBox = (LayoutBox) this.headerRows.firstElement();
                // Header rows that have moved are shifted back, cell origins included, so the
                // first sits at the table's origin y, and headerPosition follows.
                if (layoutBox.position.y != this.origin.y) {
                    double d = layoutBox.position.y - this.origin.y;
                    for (int n6 = 0; n6 < this.headerRows.size(); ++n6) {
                        LayoutBox layoutBox2 = (LayoutBox) this.headerRows.elementAt(n6);
                        PointD pointD4 = new PointD(layoutBox2.position.x, layoutBox2.position.y);
                        pointD4.x = pointD4.x;
                        pointD4.y -= d;
                        layoutBox2.position.y = pointD4.y;
                        this.shiftRow(layoutBox2, true, 0.0, -d);
                        if (n6 == 0) {
                            this.headerPosition = (PointD) layoutBox2.position.copy();
                        }
                    }
                }
            }
            pointD2.y += (double) this.headerHeight;
            int n8 = 0;
            // n8 becomes the most cells any row on the new page has in this band, and caps how
            // many header cells are printed.
            for (; n < n4; ++n) {
                LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(n);
                if (layoutContext.currentSection.isPageBreakForced(pointD2.y, layoutBox.preferredSize)) {
                    break;
                }
                Vector vector = layoutBox.collectItems(this, n, n2);
                n8 = vector != null ? Math.max(n8, vector.size()) : n8;
            }
            for (int i3 = 0; i3 < n5; ++i3) {
                LayoutBox layoutBox = (LayoutBox) this.headerRows.elementAt(i3);
                Vector savedCells;
                if (layoutBox != null) {
                    ColumnInfo[] columnInfos = this.cells;
                    int n9 = layoutBox.items.size();
                    Vector vector2 = null;
                    int n10 = 0;
                    int n11 = 0;
                    for (int i2 = 0; i2 < n9; ++i2) {
                        CellBox layoutBox2 = (CellBox) layoutBox.items.elementAt(i2);
                        boolean include = true;
                        if (vector2 == null) {
                            vector2 = new Vector<>();
                        }
                        if (layoutBox2.index != -1) {
                            ColumnInfo columnInfo = columnInfos[layoutBox2.index];
                            if (columnInfo.columnStart != columnInfo.columnEnd) {
                                n10 = columnInfo.columnEnd;
                            }
                        }
                        // A header cell before the band's first column is left out, with the end
                        // column of the last spanning cell seen added as an offset: with band
                        // start 4 and no span, cells 0 to 3 are dropped and cell 4 is kept.
                        if (n2 > i2 + n10) {
                            include = false;
                        }
                        if (include) {
                            vector2.addElement(layoutBox2);
                            ++n11;
                        }
                        if (n8 > 0 && n11 >= n8) {
                            break;
                        }
                    }
                    savedCells = layoutBox.items;
                    layoutBox.items = vector2;
                    if (layoutBox.items != null) {
                        this.tryLayoutRow(layoutContext, layoutBox);
                    }
                } else {
                    savedCells = null;
                }
                if (savedCells != null) {
                    layoutBox.items = savedCells;
                }
                // The returned height sums the header rows' heights, truncated to int after each.
                n3 = layoutBox != null ? (int) (layoutBox.preferredSize + n3) : n3;
            }
            if (hasDrawings(layoutContext)) {
                double d = layoutContext.currentSection.leftMargin(0);
                double d2 = layoutContext.currentSection.topMargin(0);
                ShapeLayoutAdapter shapeLayoutAdapter = (ShapeLayoutAdapter) layoutContext.boxes.elementAt(0);
                double d3 = shapeLayoutAdapter.delegate.minCorner.y;
                // A drawing starting inside the header band is redrawn, clipped to that band at
                // the page top. dirty and drawOffset are set aside for this and restored
                // afterwards.
                if (d3 >= this.headerPosition.y && d3 <= this.headerPosition.y + this.headerHeight) {
                    boolean wasDone = shapeLayoutAdapter.delegate.dirty;
                    PointD pointD5 = new PointD(layoutContext.currentSection.drawOffset.x, layoutContext.currentSection.drawOffset.y);
                    shapeLayoutAdapter.delegate.dirty = false;
                    layoutContext.currentSection.drawOffset.x = 0.0;
                    layoutContext.currentSection.drawOffset.y = 0.0;
                    LayoutContext.renderer.gsave();
                    Log.logPrintf(3, "Emit header rows drawing @%f,%f width = %f Height = %f\n", d, d2, layoutContext.currentSection.pageWidth, this.headerHeight);
                    LayoutContext.renderer.rectClip(d, d2, layoutContext.currentSection.pageWidth, this.headerHeight);
                    Log.logPrintf(3, "  Drawing Offset @%d,%d\n", (int) pointD5.x, (int) -this.headerOffset);
                    shapeLayoutAdapter.delegate.renderTranslated(layoutContext, (int) pointD5.x, (int) -this.headerOffset);
                    LayoutContext.renderer.grestore();
                    shapeLayoutAdapter.delegate.dirty = wasDone;
                    layoutContext.currentSection.drawOffset.x = pointD5.x;
                    layoutContext.currentSection.drawOffset.y = pointD5.y;
                    this.headerDrawn = true;
                    return n3;
                }
            }
            return n3;
        }
        return 0;
    }

    /**
     * pageBreakRows holds 1-based row numbers, so {10} makes row index 9 the last row before a
     * break.
     */
    private boolean isPageBreakRow(int n) {
        boolean bl = false;
        int n2 = this.pageBreakRows != null ? this.pageBreakRows.length : 0;
        for (int i2 = 0; i2 < n2; ++i2) {
            if (this.pageBreakRows[i2] == n + 1) {
                bl = true;
                break;
            }
        }
        return bl;
    }

    /**
     * True when any grid rule covers row n and column n2; false when there are none.
     */
    public final boolean hasCellAt(int n, int n2) {
        boolean bl = false;
        int n3 = this.gridRules != null ? this.gridRules.length : 0;
        for (int i2 = 0; i2 < n3; ++i2) {
            if (this.gridRules[i2].covers(n, n2)) {
                bl = true;
                break;
            }
        }
        return bl;
    }

    /**
     * Pages a drawing needs: pages across times pages down, each rounded up and at least 1, with a
     * positive fixedColumns or fixedRows replacing either. Across is the drawing's width over the
     * page width, or its right end over the page width when that ratio is larger and it starts
     * within a page width and ends past it by more than the table's x. Down is its height over the
     * page height, or its bottom over it when the table is taller than a page and the drawing ends
     * at or below the table. A 25000-wide, 5000-high drawing on 10800 by 12960 pages gives 3 × 1 =
     * 3.
     */
    private int computePageCount(LayoutContext layoutContext, double d, double d2, ShapeLayoutAdapter shapeLayoutAdapter) {
        double d3 = shapeLayoutAdapter.delegate.getRow() / d2;
        double d4 = shapeLayoutAdapter.delegate.maxCorner.y / d2;
        double d5 = shapeLayoutAdapter.delegate.getColumn() / d;
        double d6 = shapeLayoutAdapter.delegate.minCorner.x;
        double d7 = shapeLayoutAdapter.delegate.getColumn() + d6;
        double d8 = shapeLayoutAdapter.delegate.maxCorner.y;
        layoutContext.currentSection.topMargin(layoutContext.currentSection.columnIndex);
        double d9;
        if (!(shapeLayoutAdapter.delegate.minCorner.x < d) || !(d7 > d) || !((d9 = d7 / d) > d5) || !(d7 - d > this.origin.x)) {
            d9 = d5;
        }
        double max = Math.max(d3, this.maxCorner.y > d2 && d4 > d3 && !(d8 < this.maxCorner.y) ? d4 : 0.0);
        double rowsOfPages = max < 1.0 ? 1.0 : Math.ceil(max);
        double columnsOfPages = d9 < 1.0 ? 1.0 : Math.ceil(d9);
        if (this.fixedColumns > 0 || this.fixedRows > 0) {
            if (this.fixedColumns > 0) {
                columnsOfPages = this.fixedColumns;
            }
            if (this.fixedRows > 0) {
                rowsOfPages = this.fixedRows;
            }
        }
        return (int) (columnsOfPages * rowsOfPages);
    }

    /**
     * Per-page centring is needed when either alignment is 1.
     */
    private boolean needsBreakCheck() {
        return this.hAlign == 1 || this.vAlign == 1;
    }

    /**
     * Space from y d to the bottom of a page-high area starting at the table's origin: origin y
     * 1440, page height 12960 and d 9000 leave 5400.
     */
    private double remainingHeight(double d, LayoutContext layoutContext) {
        return this.origin.y + layoutContext.currentSection.pageHeight - d;
    }

    /**
     * True when the context has at least one box; sheet printing treats the first as its drawing.
     */
    private static boolean hasDrawings(LayoutContext layoutContext) {
        return (layoutContext.boxes != null ? layoutContext.boxes.size() : 0) > 0;
    }

    /**
     * Output stays suppressed only until printTable records a page count.
     */
    final boolean suppressesOutput() {
        return this.suppressOutput && this.printedPages == 0;
    }

    /**
     * Called at the table's end; returns true when it has asked the context to replay. Rotated
     * cells outside an active cell send per-cell heights to the context. An inline table not
     * replayed at a page start is replayed when it no longer fits at its saved origin, or when
     * heights were sent or auto-sizing is on. An absolute frame above the section is replayed as a
     * whole. Hidden or skipLayout tables return false.
     */
    public final boolean replayIfNeeded(LayoutContext layoutContext) {
        if (!this.hidden && !this.skipLayout) {
            int id = this.tableId;
            boolean rotated = false;
            rowLoop:
            for (int i2 = 0; i2 < this.rows.size(); ++i2) {
                LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(i2);
                for (int i3 = 0; i3 < layoutBox.items.size(); ++i3) {
                    if (((CellBox) layoutBox.items.elementAt(i3)).rotation != 0.0) {
                        rotated = true;
                        break rowLoop;
                    }
                }
            }
            boolean heightsSet;
            if (rotated && layoutContext.activeCell() == null) {
                // One height per cell, rows by columns, sized with the last row's cell count. A
                // row's height is the absolute value of its x when x is negative, otherwise the
                // larger of x and its preferred height; a span's first cell gets its record's
                // bottom minus top plus the height of its last row, endRow counting from 1.
                double[] arrd = new double[this.rows.size() * this.lastRow.items.size()];
                int n2 = 0;
                for (int i4 = 0; i4 < this.rows.size(); ++i4) {
                    LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(i4);
                    double d2 = layoutBox.x < 0.0 ? Math.abs(layoutBox.x) : layoutBox.x < layoutBox.preferredSize ? layoutBox.preferredSize : layoutBox.x;
                    for (int i5 = 0; i5 < layoutBox.items.size(); ++i5) {
                        CellBox layoutBox3 = (CellBox) layoutBox.items.elementAt(i5);
                        double d;
                        if (layoutBox3.index != -1 && layoutBox3.placement == 1) {
                            double d3 = this.cells[layoutBox3.index].bottom - this.cells[layoutBox3.index].top;
                            int n3 = this.cells[layoutBox3.index].endRow - 1;
                            d = d3 + ((LayoutBox) this.rows.elementAt(n3)).preferredSize;
                        } else {
                            d = d2;
                        }
                        arrd[n2] = d;
                        ++n2;
                    }
                }
                layoutContext.setRowHeights(arrd, this.tableId);
                heightsSet = true;
            } else {
                heightsSet = false;
            }
            // The inline fit is tested with the table's width and height from the saved origin up
            // to the right limit; a changed y means the table must move.
            if (!this.replayedAtPageStart && this.placement == 0 && !this.absolutePositioned) {
                PointD pointD = layoutContext.fitInline(this.savedOrigin, this.getMaxCellWidth(), this.getTotalHeight(), 1.0, layoutContext.currentSection.rightLimit(layoutContext));
                if (pointD.y != this.savedOrigin.y) {
                    layoutContext.currentSection.moveTo(pointD);
                    layoutContext.requestReplay(id);
                    Log.logPrintf(3, "Table end, inline table does not fit, replaying table\n");
                    return true;
                }
                // For a replay in place the section position and line settings go back to their
                // saved values.
                if (heightsSet || this.autoSizing) {
                    layoutContext.currentSection.moveTo(this.savedOrigin);
                    layoutContext.lineSpacing = this.savedLineSpacing;
                    layoutContext.layoutState = this.savedLayoutState;
                    layoutContext.tableFlag = this.savedTableFlag;
                    if (this.autoSizing) {
                        this.measuredHeight = this.getTotalHeight();
                        // The difference is shared with integer division: target 6000 and measured
                        // 5000 over 4 rows give 250 each, and 1000 over 3 rows gives 333.
                        double d = (this.targetHeight - this.measuredHeight) / this.rows.size();
                        int n5 = this.rows.size();
                        int n6 = 0;
                        double d3 = d * this.rows.size();
                        this.rowAdjustments = new int[n5];
                        int n4 = 0;
                        int n7 = 0;
                        while (n4 < this.rows.size()) {
                            LayoutBox layoutBox = (LayoutBox) this.rows.elementAt(n4);
                            int n8 = (int) d;
                            // A row to shrink takes off its smallest cell amount instead of the
                            // even share: the cell's top plus bottom offset when positive, else
                            // its fixed height, or its bottom margin when that height is 0. Any
                            // cell giving 0 leaves the row unchanged.
                            if (n8 <= 0) {
                                int smallest = Integer.MAX_VALUE;
                                for (int i7 = 0; i7 < layoutBox.items.size(); ++i7) {
                                    CellBox layoutBox4 = (CellBox) layoutBox.items.elementAt(i7);
                                    int itemCount = 0;
                                    int cellHeight;
                                    if (n8 < 0) {
                                        if (layoutBox4.items != null) {
                                            itemCount = layoutBox4.items.size();
                                        }
                                        if (itemCount >= 0) {
                                            double paddingTop = layoutBox4.topOffset();
                                            double paddingBottom = layoutBox4.bottomOffset();
                                            if (paddingTop + paddingBottom <= 0.0) {
                                                if (layoutBox4.bottomMargin == 0.0 && layoutBox4.fixedHeight == 0.0) {
                                                    cellHeight = 0;
                                                } else {
                                                    double fixed = layoutBox4.fixedHeight;
                                                    if (fixed == 0.0) {
                                                        fixed = layoutBox4.bottomMargin;
                                                    }
                                                    cellHeight = (int) fixed;
                                                }
                                            } else {
                                                cellHeight = (int) (paddingTop + paddingBottom);
                                            }
                                        } else {
                                            cellHeight = n8;
                                        }
                                    } else {
                                        cellHeight = n8;
                                    }
                                    if (cellHeight == 0) {
                                        smallest = 0;
                                    } else {
                                        smallest = Math.min(cellHeight, smallest);
                                    }
                                    if (smallest == 0) {
                                        break;
                                    }
                                }
                                n8 = -smallest;
                            }
                            n6 = n8 != 0 ? n6 + 1 : n6;
                            this.rowAdjustments[n4] = n8;
                            ++n4;
                            n7 += n8;
                        }
                        // When the adjustments do not add up to the total, each changed row gets
                        // an equal share of it: -100, -100, 0 and -100 against -1000 become -333
                        // for the three changed rows.
                        if (n7 != d3) {
                            double d6 = d3 / n6;
                            for (int i8 = 0; i8 < this.rows.size(); ++i8) {
                                this.rows.elementAt(i8);
                                if (this.rowAdjustments[i8] != 0) {
                                    this.rowAdjustments[i8] = (int) d6;
                                }
                            }
                        }
                        this.autoSizing = false;
                    }
                    layoutContext.requestReplay(id);
                    Log.logPrintf(3, "Table end - replaying table\n");
                    return true;
                }
            }
            // An absolute table outside a frame and outside a column placeholder that starts above
            // the section's y is replayed from the start, unless frameLocked, when the cell list
            // is empty or its first entry names this table or an earlier one.
            if (this.absolutePositioned && !this.framed && !(layoutContext.topElement() instanceof ColumnPlaceholder)) {
                int firstTable = -1;
                if (layoutContext.cellList != null && layoutContext.cellList.size() > 0) {
                    firstTable = ((LayoutSlot) layoutContext.cellList.elementAt(0)).position;
                }
                if (this.origin.y < layoutContext.currentSection.sectionY && !this.frameLocked && (firstTable == -1 || firstTable <= this.tableId)) {
                    layoutContext.requestReplay(-1);
                    Log.logPrintf(3, "replaying absolute Frame\n");
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Captures the section position and line state before a page-start replay; restoreState writes
     * back all of these except scale.
     */
    public final void saveState(LayoutContext layoutContext) {
        PageLayout pageLayout = layoutContext.currentSection;
        this.savedOrigin = new PointD(pageLayout.sectionX, pageLayout.sectionY);
        this.savedTableFlag = layoutContext.tableFlag;
        this.savedLayoutState = layoutContext.layoutState;
        this.savedLineOffset = layoutContext.lineOffset;
        this.savedLineIndex = layoutContext.lineIndex;
        this.savedScale = layoutContext.scale;
        this.savedLineSpacing = layoutContext.lineSpacing;
        this.savedFirstNode = layoutContext.firstNode;
        this.savedLastNode = layoutContext.lastNode;
    }

    /**
     * Returns the context to the point saveState captured; savedOrigin must be set.
     */
    final void restoreState(LayoutContext layoutContext) {
        layoutContext.currentSection.sectionX = this.savedOrigin.x;
        layoutContext.currentSection.sectionY = this.savedOrigin.y;
        layoutContext.tableFlag = this.savedTableFlag;
        layoutContext.lineOffset = this.savedLineOffset;
        layoutContext.lineIndex = this.savedLineIndex;
        layoutContext.lineSpacing = this.savedLineSpacing;
        layoutContext.layoutState = this.savedLayoutState;
        layoutContext.firstNode = this.savedFirstNode;
        layoutContext.lastNode = this.savedLastNode;
    }

    // Bit 1: the repeated rows end at this position; bit 2: the repeated columns end at this pass.
    private int remainingCount(int n, int n2, int n3) {
        // Reads both repeatRows and repeatCols, so both must be set. With repeatRows {1, 3} the
        // count is 3, so bit 1 is set in mode 1 when n is 3 and in mode 2 when n2 is 3.
        int n4 = 1;
        int n7 = this.repeatRows[1] - this.repeatRows[0] + 1;
        int n8 = this.repeatCols[1] - this.repeatCols[0] + 1;
        if ((this.layoutMode != 1 || n != n7) && (this.layoutMode != 2 || n2 != n7)) {
            n4 = 0;
        }
        return n3 == n8 ? n4 | 2 : n4;
    }

    /**
     * Chooses how a replay resumes: 2 when replayCells has more than cellIndex-1 slots, the
     * context's replay mark is this table, and the table is a single row or a header row plus one
     * row; otherwise 1 when pendingCells has more than cellIndex-1 slots and the table has that
     * same shape; otherwise 0. With cellIndex 3 at least 3 slots are needed.
     */
    public final int getReplayMode(LayoutContext layoutContext) {
        return this.replayCells == null || this.replayCells.size() <= this.cellIndex - 1 || this.tableId != layoutContext.replayMark.position
                || (this.firstCenteredRow() != null || this.rows.size() != 1) && (this.firstCenteredRow() == null || this.rows.size() != 2)
                ? this.pendingCells != null && this.pendingCells.size() > this.cellIndex - 1
                && (this.firstCenteredRow() == null && this.rows.size() == 1 || this.firstCenteredRow() != null && this.rows.size() == 2) ? 1
                : 0 : 2;
    }

    /**
     * Gives record n the cell's style; the record at n must exist, and nothing happens for a null
     * cell or array.
     */
    public final void setCellFormat(int n, CellBox layoutBox2) {
        if (this.cells != null && layoutBox2 != null) {
            this.cells[n].format = layoutBox2.style;
        }
    }

    /**
     * True when any replay data is held: either slot list or a replay row.
     */
    public final boolean hasReplayData() {
        return this.pendingCells != null || this.replayCells != null || this.replayIndex != -1;
    }

    /**
     * Prepares the table for a new page or column. It clears lastY, savedLineSpacing and lastRow.
     * When slots are pending and the section is past its first column, it returns a reset copy
     * with empty rows. This table then gets a new array of copied records, while the copy keeps
     * the old array, and its pending slots and skipped count are cleared. Otherwise the table
     * itself is returned.
     */
    public final TableLayout cloneForPage(LayoutContext layoutContext) {
        TableLayout tableLayout = this;
        this.lastY = 0.0;
        this.savedLineSpacing = 0.0F;
        this.lastRow = null;
        if (this.pendingCells != null && layoutContext.currentSection.currentColumn > 1) {
            tableLayout = this.copy();
            tableLayout.reset();
            ColumnInfo[] arrayOfColumnInfo;
            if (this.cells != null) {
                arrayOfColumnInfo = new ColumnInfo[this.cells.length];
                for (int i2 = 0; i2 < this.cells.length; ++i2) {
                    ColumnInfo columnInfo2 = this.cells[i2];
                    ColumnInfo columnInfo3 = new ColumnInfo();
                    // Null entries stay null; each record is copied field by field.
                    if (columnInfo2 != null) {
                        columnInfo3.row = columnInfo2.row;
                        columnInfo3.column = columnInfo2.column;
                        columnInfo3.columnStart = columnInfo2.columnStart;
                        columnInfo3.top = columnInfo2.top;
                        columnInfo3.endRow = columnInfo2.endRow;
                        columnInfo3.columnEnd = columnInfo2.columnEnd;
                        columnInfo3.bottom = columnInfo2.bottom;
                        columnInfo3.height = columnInfo2.height;
                        columnInfo3.left = columnInfo2.left;
                        columnInfo3.right = columnInfo2.right;
                        columnInfo3.merged = columnInfo2.merged;
                        columnInfo3.mergeMode = columnInfo2.mergeMode;
                        columnInfo3.breakY = columnInfo2.breakY;
                        columnInfo3.slot = columnInfo2.slot;
                        columnInfo3.span = columnInfo2.span;
                        columnInfo3.format = columnInfo2.format;
                        columnInfo3.totalHeight = columnInfo2.totalHeight;
                        columnInfo3.spanHeight = columnInfo2.spanHeight;
                        columnInfo3.textOffset = columnInfo2.textOffset;
                        columnInfo3.startY = columnInfo2.startY;
                        columnInfo3.originY = columnInfo2.originY;
                        arrayOfColumnInfo[i2] = columnInfo3;
                    }
                }
            } else {
                arrayOfColumnInfo = null;
            }
            this.cells = arrayOfColumnInfo;
            tableLayout.rows = new Vector<>();
            this.pendingCells = null;
            this.skippedRows = 0;
        }
        return tableLayout;
    }

    /**
     * Per-cell record, indexed by CellBox.index. A breakY of -1 means no break limit, endRow
     * counts from 1, and columnStart different from columnEnd marks a span across columns.
     */
    public final class ColumnInfo {
        public int row;
        public int column;
        /**
         * computeSpanFlags uses columnEnd as a column offset for later header cells when it
         * differs from columnStart.
         */
        public int columnStart;
        /**
         * replayIfNeeded adds bottom minus top to the height of a span's last row.
         */
        double top;
        /**
         * replayIfNeeded reads the span's last row at index endRow - 1.
         */
        public int endRow;
        public int columnEnd;
        double bottom;
        public double height;
        double left;
        double right;
        public int span;
        /**
         * setCellFormat stores the style of a span's first cell here.
         */
        public FallbackPropertySet format;
        boolean merged = false;
        /**
         * tryLayoutRow treats a row as crossing when its top is above this value and its bottom
         * below it.
         */
        public double breakY = -1.0;
        /** A sheet cell's place in a merged region: 102 first row, 101 inside, 103 last row. */
        public int mergeMode;
        public LayoutSlot slot = null;
        /** A spanning cell's heights as CellBox lays it out over its rows. */
        public double totalHeight;
        public double spanHeight;
        public double textOffset;
        public double startY;
        public double originY;
    }

    /** Set by the DOCX converter for a frame's table (framePr). */
    public boolean isCentered;
    /** The table's cell spacing (tblCellSpacing) in twips, as the DOCX converter reads it. */
    public int rowIndex;
    /** A floating table that must not overlap another (tblOverlap never). */
    public boolean active;
}

/*
 * Lays out and draws a single table cell in a page layout that writes PostScript through
 * LayoutContext.renderer. A box is built from a source box and its table row, with unset margins
 * and border edges filled from the row. computeHeight then measures its text items, floats and row
 * spacing once, and records vertical-span totals in the table's shared cells entry. render later
 * fits the box to the final row height, merges and draws its borders, clips, and calls renderBox
 * to align and emit the items. Borders are merged with the neighbours left, right, above and
 * below, text that crosses the page limit moves into overflowBox, and once the rendered flag is
 * set, later height and placement calls reuse earlier results.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.chart2.XlsNumberFormatter;

import java.util.Vector;

/**
 * One cell of a table layout: holds the text items, margins and border styles
 * of the cell, computes its height and renders it.
 */
public class CellBox {
    /**
     * Left neighbour: its right edge is merged into this box's left edge, the overflow walk in
     * render follows it backwards, and render hides this box when that neighbour was already
     * rendered and this one crosses the page limit.
     */
    public CellBox previousBox;
    /**
     * Right neighbour that receives the text splitText cuts off at the page limit; its left edge
     * is merged into this box's right edge, and while it is set the row's right edge is not copied
     * in.
     */
    public CellBox overflowBox;
    /**
     * Next box down in a vertical span; applyBorders follows the chain to the box with placement 3
     * (or the chain's end) to share the bottom edge, and render can hand this box's bottom edge to
     * it as its top edge.
     */
    public CellBox chainedBox;
    /**
     * Anchored shapes held as ShapeLayoutAdapter entries; with context.anchoredShapes their
     * text-linked heights bound contentHeight, and truncateAt removes detached shapes from them.
     */
    public Vector lowerFloats;
    public Vector upperFloats;
    /**
     * Height from the top of the text area down to the last line, plus its descent and extraSpace
     * when no fixed height is set; pendingOffset is taken as contentHeight minus this.
     */
    private double textStart;
    /**
     * Free space below the text, used by placeItems as the vertical alignment offset;
     * computeHeight sets it, render adds any row growth, and maskOverflow overwrites it for a
     * single realigned item.
     */
    private double pendingOffset;
    public PointD origin;
    public PointD position;
    /**
     * Added to the measured text height only when fixedHeight is unset.
     */
    public int extraSpace;
    /**
     * Set by computeHeight, replaced in render by the row's preferredSize, and returned unchanged
     * by later computeHeight calls.
     */
    public double contentHeight;
    public int columnCount;
    /**
     * WrapBox floats whose getRow values bound the height when context.anchoredShapes is off; a
     * non-null list also keeps an empty box out of computeHeight's early return.
     */
    public Vector floatList;
    /**
     * Box above; when the first argument of applyBorders is true, its bottom edge is merged with
     * this box's top edge.
     */
    public CellBox aboveBox;
    /**
     * Lower bound for the width that render uses for the background and the clip.
     */
    public double minWidth = 0.0;
    /**
     * A margin of -1 is unset and is filled from the row by the copying constructor.
     */
    public double leftMargin = -1.0;
    public double rightMargin = -1.0;
    public double topMargin = -1.0;
    public double bottomMargin = -1.0;
    public int startRow = -1;
    public int endRow = -1;
    /**
     * Bit value 2 draws items with interline spacing, and a flags value of exactly 2 turns on the
     * table's background fill; bit 8 masks text that does not fit with '#'; bit 0x20 first rounds
     * numbers to fit.
     */
    public int flags = 1;
    /**
     * Degrees; 0 is unrotated, non-multiples of 90 take the per-item path in renderBox, and 255 is
     * rewritten to -90 by rotationMode.
     */
    public double rotation = 0.0;
    /**
     * Bit 4 pads numbers with spaces to fill the cell in renderBox.
     */
    public int textFlags = 0;
    /**
     * Overflow bits: splitText sets 1 on a box whose text was cut and 2 on the overflowBox that
     * received the tail; render's walk back stops at the first box with bit 2, and bit 8 can widen
     * the overflow clip.
     */
    public int status = 0;
    public FallbackPropertySet style = new FallbackPropertySet();
    /**
     * Set by render; afterwards computeHeight returns the stored height and renderBox no longer
     * places items.
     */
    public boolean rendered = false;
    /**
     * Measured right extent of wrapped absolute boxes; 0 means not measured, and effectiveWidth
     * then falls back to width.
     */
    private double cachedWidth = 0.0;
    /**
     * Set when the box and its overflowBox both cross the page limit; makes the next draw split
     * text at the limit, and is cleared afterwards.
     */
    private boolean overflowPending = false;
    /**
     * Cleared by the first computeHeight call, so later calls return the stored contentHeight.
     */
    private boolean needsLayout = true;
    public boolean visible = true;
    /** The cell takes a missing left edge from its left neighbour's right edge (RulingDrawer). */
    public boolean shareBorder = true;
    /**
     * -1 means no fixed height; when set, extraSpace and row spacing are not added, the clip keeps
     * the bottom margin area, and truncateAt uses it as its default limit.
     */
    public double fixedHeight = -1.0;
    /**
     * For a span continuation (placement 2 or 3), the box keeps its own text height, draws its own
     * borders and takes its top edge from the shared column format when one is set.
     */
    public boolean keepRow = false;
    /**
     * Clip for a box rotated by a non-multiple of 90; render stores it instead of clipping, and
     * renderBox applies it to items that do not fit.
     */
    private ClipRect clipArea = null;
    /**
     * Slot in parentTable.cells shared by all boxes of one span; -1 means the box has no entry.
     */
    public int index;
    /**
     * 0 for a plain cell; computeHeight treats 1 as the box that starts a span entry, 2 as a box
     * that only adds to it and returns 0, and 3 as the box that closes it against the rows above.
     */
    public int placement;
    /**
     * Copied from the source box's contentHeight; in keepTogether tables it is the height used
     * when content exceeds a non-negative row x, and originFor uses it for mode 2.
     */
    public double lineTop;
    public double width;
    public boolean wrapped;
    public int alignment;
    /**
     * Copied from the table's absolutePositioned; lets effectiveWidth use cachedWidth.
     */
    private boolean absolute;
    public Vector items;
    public TableLayout parentTable;
    public Vector lines;
    public int rowIndex;
    /**
     * Slot created once by setLineInfo; getSlot returns it for boxes with placement 0 or less.
     */
    private LayoutSlot args;
    public int direction;
    /** The cell's paragraph that layout stands at (0 for its first). */
    int paragraphIndex;

    /**
     * Builds an unlinked box: index -1 means no table.cells entry and placement 0 a plain cell;
     * items and lines stay null.
     */
    public CellBox() {
        index = -1;
        placement = 0;
    }

    /**
     * Copies the layout state of a source box into a fresh box for the given table, with empty
     * item and line lists and a copy of the source style.
     */
    public CellBox(LayoutContext context, CellBox source, TableLayout table) {
        needsLayout = source.needsLayout;
        visible = source.visible;
        lineTop = source.contentHeight;
        // When layoutMode is non-zero the width is clamped to the section width, and the clamp is
        // written back into the source box too, so both agree afterwards.
        if ((table.layoutMode != 0) &&
                (source.width > context.currentSection.width)) {
            source.width = context.currentSection.width;
        }
        width = source.width;
        wrapped = source.wrapped;
        alignment = source.alignment;
        index = source.index;
        absolute = table.absolutePositioned;
        placement = source.placement;
        this.items = new Vector<>();
        this.style = new FallbackPropertySet(source.style);
        this.parentTable = table;
        this.lines = new Vector<>();
        // Runs after the style copy, so only edges still unset (-1) in the source are taken from
        // the table's last row.
        applyStyleDefaults(table.lastRow, table.rowNumber);
        topMargin = source.topMargin;
        // A margin of -1 means unset; the row's default cell margins supply it (top padding and
        // bottom originY, as render and the span code read them, left originX, right spacing).
        if (topMargin == -1.0) {
            topMargin = table.lastRow.padding;
        }
        leftMargin = source.leftMargin;
        if (leftMargin == -1.0) {
            leftMargin = table.lastRow.originX;
        }
        bottomMargin = source.bottomMargin;
        if (bottomMargin == -1.0) {
            bottomMargin = table.lastRow.originY;
        }
        rightMargin = source.rightMargin;
        if (rightMargin == -1.0) {
            rightMargin = table.lastRow.spacing;
        }
        startRow = source.startRow;
        endRow = source.endRow;
        rowIndex = source.rowIndex;
        flags = source.flags;
        minWidth = source.minWidth;
        textFlags = source.textFlags;
        // Only a flags value of exactly 2, not any value with that bit, turns on the white
        // background fill for the whole table.
        if (flags == 2) {
            table.fillBackground = true;
        }
        rotation = source.rotation;
        fixedHeight = source.fixedHeight;
        this.args = source.args;
        direction = source.direction;
        paragraphIndex = source.paragraphIndex;
        keepRow = source.keepRow;
    }

    /**
     * Measures the box's height once for the given row and records span totals in
     * table.cells[index]; the row's x acts as a minimum height when positive and as an exact
     * height when negative.
     */
    public final double computeHeight(TableLayout table, LayoutBox row, LayoutContext context) {
        double value;
        int size = items.size();
        if (rendered || !needsLayout) {
            return contentHeight;
        }
        // Cleared before any early return, so even an empty box is measured only once.
        needsLayout = false;
        value = row.x;
        // Example: a row x of -240 gives value 240, and later steps force contentHeight to exactly
        // 240.
        if (value < 0.0) {
            value = Math.abs(value);
        }
        // An empty plain or span-starting box with no floats, in a table that is not kept
        // together, takes the row's height directly, all of it as free space.
        if (size == 0 && floatList == null &&
                !parentTable.keepTogether &&
                placement < 2) {
            pendingOffset = value;
            return value;
        }
        double descent = 0.0;
        float maxAscent = 0, maxDescent = 0;
        // Top of the text area; the text height runs from here down to the y of the last item.
        double offset = row.position.y + topMargin;
        double firstTopStart = offset;
        if (size > 0) {
            firstTopStart = ((TextItem) items.elementAt(0)).position.y;
        }
        double lastStart = offset;
        if (size > 0) {
            lastStart = ((TextItem) items.elementAt(size - 1)).position.y;
        }
        // Example: offset 1000 and a last line at 1600 give 600, and a largest last-line descent
        // of 50 then makes 650.
        this.contentHeight = lastStart - offset;
        textStart = lastStart - offset;
        for (int i = 0; i < size; i++) {
            TextItem item = (TextItem) items.elementAt(i);
            if ((item.position.y == firstTopStart) &&
                    (item.font != null)) {
                maxAscent = Math.max(maxAscent, item.font.ascent);
            }
            // Only items on the last line's y add their descent; among several the largest wins,
            // but an item whose style has a float replaces it with its own descent plus line gap.
            if ((item.position.y == lastStart) &&
                    (item.font != null)) {
                maxDescent = Math.max(maxDescent, item.font.descent);
                descent = maxDescent;
                // A line of a paragraph with a float adds the font's line gap to its descent, as
                // Column.getEndY measures it.
                if (item.style.hasFloat) {
                    descent = item.font.descent + item.font.lineGap;
                }
            }
        }
        this.contentHeight += descent;
        textStart += descent;

        if (fixedHeight == -1.0) {
            this.contentHeight += extraSpace;
            textStart += extraSpace;
        }

        double floatHeight = 0.0;
        if (!context.anchoredShapes) {
            int count = 0;
            if (floatList != null) {
                count = floatList.size();
            }
            for (int i = 0; i < count; i++) {
                WrapBox wrap = (WrapBox) floatList.elementAt(i);
                floatHeight = Math.max(floatHeight, wrap.getRow());
            }
        } else {
            floatHeight = Math.max(maxFloatHeight(upperFloats), maxFloatHeight(lowerFloats));
        }
        // Floats taller than the text decide the height.
        if (floatHeight > contentHeight) {
            this.contentHeight = floatHeight;
        }
        if ((value > 0.0) &&
                (this.contentHeight < value)) {
            this.contentHeight = value;
        }
        // A span-starting box takes the row value as its height, whatever its text measures.
        if (placement == 1) {
            this.contentHeight = value;
        }
        if (row.x < 0.0) {
            this.contentHeight = Math.abs(row.x);
        }
        // Free space below the text; for example contentHeight 900 and textStart 650 leave 250 for
        // vertical alignment.
        pendingOffset = contentHeight - textStart;
        if (row.x < 0.0) {
            pendingOffset -= row.padding;
        }
        // Row bottom spacing (originY) is added unless the table ignores row spacing or the box
        // has a fixed height; the top padding is added only for a row x of zero or more, since a
        // negative x is already the full height.
        if (!parentTable.ignoreRowSpacing &&
                (fixedHeight == -1.0)) {
            this.contentHeight += row.originY;
        }
        if (row.x >= 0.0) {
            this.contentHeight += row.padding;
        }
        // keepTogether tables keep the first row x in lineTop; a height above a non-negative row x
        // falls back to lineTop, otherwise the row x itself is used.
        if (parentTable.keepTogether) {
            if (lineTop == 0.0) {
                lineTop = row.x;
            }
            if (!(row.x < 0.0) &&
                    !(this.contentHeight <= row.x)) {
                this.contentHeight = lineTop;
            } else {
                this.contentHeight = row.x;
            }
            // Here the bottom margin and row spacing are not counted as free space.
            pendingOffset = contentHeight - textStart - row.originY - bottomMargin;

            // Worked case for placement 3: totalHeight 300, spanHeight 300, textOffset 40 and a
            // height of 201 give 200 after the 1 is taken off, then totalHeight 500, textOffset
            // 240 and spanHeight 500.
            if (index != -1) {
                switch (placement) {
                    case 3:
                        contentHeight -= 1.0;
                        table.cells[index].totalHeight += contentHeight;
                        table.cells[index].textOffset = (table.cells[index].totalHeight + table.cells[index].textOffset - table.cells[index].spanHeight);
                        table.cells[index].spanHeight = table.cells[index].totalHeight;
                        break;
                    case 2:
                        table.cells[index].totalHeight += contentHeight;
                        // Middle boxes of a span add to the total but report no height of their
                        // own.
                        return 0.0;
                    default:
                        table.cells[index].totalHeight = contentHeight;
                        table.cells[index].textOffset = (table.cells[index].spanHeight - textStart - bottomMargin - row.originY);
                }
            }
            value = contentHeight;
        } else {
            // A rotated box takes the row value as its height before the span and border steps.
            if (rotation != 0.0) {
                this.contentHeight = value;
            }
            if (index != -1) {
                if (placement == 1) {
                    // The span start is at least the row's preferred size and seeds the shared
                    // total, span height and text offset.
                    if (contentHeight < row.preferredSize) {
                        contentHeight = row.preferredSize;
                    }
                    table.cells[index].totalHeight = contentHeight;
                    table.cells[index].spanHeight = textStart;
                    table.cells[index].textOffset = textStart;
                }
                if (placement == 2) {
                    if (keepRow) {
                        this.contentHeight = textStart;
                        table.cells[index].totalHeight = textStart;
                        table.cells[index].spanHeight = table.cells[index].totalHeight;
                        table.cells[index].textOffset = textStart;
                    }
                    return 0.0;
                }
                // The closing box takes what the span needs beyond the rows above it. Example:
                // recorded spanHeight 500, rows above 350 and content 100 sum to 450, so the total
                // stays 500 and this box gets 150; with content 200 the total becomes 550.
                if (placement == 3) {
                    if (table.rows != null) {
                        double spanHeight = measureSpan(table, false);
                        if (contentHeight + spanHeight > table.cells[index].spanHeight) {
                            table.cells[index].totalHeight = spanHeight + contentHeight;
                        } else {
                            table.cells[index].totalHeight = table.cells[index].spanHeight;
                            contentHeight = (table.cells[index].spanHeight - spanHeight);
                        }
                    }
                    if (keepRow) {
                        contentHeight = textStart;
                        table.cells[index].totalHeight = textStart;
                        table.cells[index].textOffset = textStart;
                    }
                    table.cells[index].spanHeight = table.cells[index].totalHeight;
                }
            }
            // Paragraph borders: entry 0 of the first paragraph and entry 2 of the last are added
            // as top and bottom when that paragraph has autoHyphen set and isEmptyEntry holds for
            // the entry.
            ParagraphLayout firstPara = null;
            ParagraphLayout lastPara = null;
            if ((lines != null) && (lines.size() > 0)) {
                firstPara = (ParagraphLayout) lines.get(0);
                lastPara = (ParagraphLayout) lines.get(lines.size() - 1);
            }
            if ((firstPara != null) &&
                    (firstPara.autoHyphen) &&
                    (firstPara.borders.isEmptyEntry(0))) {
                contentHeight += firstPara.borders.getDouble(0); // top border
            }
            if ((firstPara != null) &&
                    (lastPara != null) &&
                    (lastPara.autoHyphen) &&
                    (lastPara.borders.isEmptyEntry(2))) {
                this.contentHeight = (lastPara.borders.getDouble(2) + this.contentHeight); // bottom border
            }
            // The row minimum applies again after the border additions.
            if ((value > 0.0) &&
                    (this.contentHeight < value)) {
                this.contentHeight = value;
            }
            if ((rotation != 0.0) &&
                    !(table.keepTogether)) {
                this.contentHeight = value;
            }
            // Per-row padding is looked up by the row's position in table.rows and grows both the
            // height and the free space.
            if ((table.paddingMode != 0) && (table.rowPadding != null) && (table.rows != null)) {
                int rowPosition = table.rows.indexOf(row);
                int i = table.rowPadding[rowPosition];
                contentHeight += i;
                pendingOffset = i + pendingOffset;
            }
            value = contentHeight;
        }
        return value;
    }

    /**
     * Adds the preferred sizes of the table rows covered by this box's span entry; isUpper also
     * counts the last covered row, and rows with fixedWidth set are left out.
     */
    private double measureSpan(TableLayout table, boolean isUpper) {
        double span = 0.0;

        if (table.rows != null) {
            TableLayout.ColumnInfo column = table.cells[index];
            int firstRow = table.skippedRows;
            // Row numbers become 0-based indexes relative to the rows the table skipped. For example, with
            // none skipped, startRow 3 and endRow 5, the range is 2..4, or 2..3 when isUpper is
            // false. Null, hidden and out-of-range rows add nothing.
            int first = Math.abs(column.row - firstRow) - 1;
            int last = Math.abs(column.endRow - firstRow) - 1;
            if (!isUpper) {
                last--;
            }
            // A span starting before the skipped rows begins at index 0; when last is negative the
            // loop adds nothing and the result is 0.
            if ((last >= 0) &&
                    (first < 0)) {
                first = 0;
            }
            for (int i = first; (i <= last) && (i >= 0) && (i < table.rows.size()); i++) {
                LayoutBox line = (LayoutBox) table.rows.get(i);
                if ((line != null) &&
                        !(line.fixedWidth)) {
                    span += line.preferredSize;
                }
            }
        }
        return span;
    }

    /**
     * Largest getRow among shapes that are text-linked and neither behind nor in front of text; a
     * null list gives 0.
     */
    private static double maxFloatHeight(Vector v) {
        int count = 0;
        if (v != null) {
            count = v.size();
        }
        double result = 0.0;
        for (int i = 0; i < count; i++) {
            ShapeLayoutAdapter sha = (ShapeLayoutAdapter) v.elementAt(i);
            WrapBox wrap = sha.delegate;
            if (!(wrap.wrapMode == LayoutMode.BEHINDTEXT) &&
                    !(wrap.wrapMode == LayoutMode.INFRONTOFTEXT) &&
                    wrap.textLinked) {
                result = Math.max(result, wrap.getRow());
            }
        }
        return result;
    }

    /**
     * Moves every text item by the given offsets; render uses it to follow a change of the top
     * margin.
     */
    public final void shiftBy(double deltaX, double deltaY) {
        for (int i = 0; i < items.size(); i++) {
            TextItem item = (TextItem) items.elementAt(i);
            item.position.x += deltaX;
            item.position.y += deltaY;
        }
    }

    /**
     * Applies vertical alignment to the items through PageLayout.alignVertically; rotated boxes
     * align across the free width instead of the free height.
     */
    private void placeItems(LayoutContext context) {
        int mode = rotationMode(rotation);
        int align = resolveAlignment(mode);
        double offset = 0.0; // text vertical offset
        if (align > 0) {
            offset = pendingOffset;
            // The span start, or a keepRow continuation, uses the offset shared in the table's
            // cells entry, so the text is placed against the whole span.
            if ((placement == 1) || (keepRow && (placement > 1))) {
                offset = parentTable.cells[index].textOffset;
            }
        }
        if (mode > 0) {
            double lineWidth = Math.abs(context.currentSection.textExtent(items, mode));
            // Free width along the rotated text: cell width less both margins and the text's
            // extent.
            double adjustedWidth = width - (leftMargin + rightMargin) - lineWidth;
            PageLayout.alignVertically(items, align, mode, adjustedWidth);
        } else {
            // For mode 0 resolveAlignment returns alignment, so this is the same value the align
            // test above used.
            PageLayout.alignVertically(items, alignment, mode, offset);
        }
    }

    /**
     * Positions the items for alignment and rotation, pads or masks numbers, splits overflow, and
     * draws the items through the context; a null context draws nothing.
     */
    private void renderBox(LayoutBox row, TableLayout table, LayoutContext context) {
        boolean withInterline = false;
        PostScriptOutput renderer = LayoutContext.renderer;
        if (context != null) {
            boolean outputDisabled = renderer.outputDisabled();
            // With output disabled, alignment, rotation and number padding are skipped.
            if (!outputDisabled) {
                int align = resolveAlignment(rotationMode(rotation));
                if ((flags & 2) != 0) {
                    withInterline = true;
                } else {
                    withInterline = false;
                }
                if (((align > 0) || (rotation != 0.0)) &&
                        ((table.layoutMode == 0) || !rendered)) {
                    if (Units.isMultipleOf90(rotation) && !rendered) {
                        placeItems(context);
                    }

                    if (rotation != 0.0) {
                        int mode = rotationMode(rotation);
                        // Angle folding: 120 becomes 30, while angles up to 90 are used as they
                        // are.
                        double newAngle = rotation;
                        if (!Units.isMultipleOf90(rotation)) {
                            if (newAngle > 90.0) {
                                newAngle = Math.abs(90.0 - rotation);
                            }
                            // 180-(90+a) is 90-a, so sinRotation holds cos(a) and cosRotation
                            // holds sin(a); dividing by sin 90, which is 1, leaves them unchanged.
                            // Example: width 100 at 30 degrees gives newWidth about 86.6 and
                            // newHeight 50.
                            double sinRotation = Math.sin(Math.toRadians(180.0 - (90.0 + newAngle)));
                            double cosRotation = Math.sin(Math.toRadians(newAngle));
                            int count = 0;
                            if (items != null) {
                                count = items.size();
                            }
                            boolean realign = true;
                            for (int i = 0; i < count; i++) {
                                TextItem item = (TextItem) items.elementAt(i);
                                double itemWidth = item.textWidth;
                                double newWidth = sinRotation * itemWidth / Math.sin(Math.toRadians(90.0));
                                double newHeight = itemWidth * cosRotation / Math.sin(Math.toRadians(90.0));
                                // Text that rises higher than the box, while the box is no taller
                                // than wide, is pinned to the left margin and clipped, and the
                                // final realignment is skipped.
                                if (!(newHeight <= contentHeight) &&
                                        !(contentHeight > width)) {
                                    item.position.x = (position.x + leftMargin);
                                    if (clipArea != null) {
                                        renderer.rectClip(clipArea.left, clipArea.top,
                                                clipArea.width, clipArea.height);
                                    }
                                    realign = false;
                                } else {
                                    if (mode == 1) {
                                        item.position.x -= newWidth;
                                    }
                                    clipArea = null;
                                }
                                if (columnCount > 1) {
                                    alignment = 2;
                                }
                                // Items with tab alignment 2 are moved down by the align offset of
                                // their rotated height within the inner height, negated for mode
                                // 2.
                                if (item.style.getTabAlignment() == 2) {
                                    double itemHeight = item.style.computeAlignOffset(contentHeight - (topMargin +
                                            bottomMargin), newHeight, 0.0);
                                    if (item.style.alignment == 2) {
                                        itemHeight -= topMargin;
                                    }
                                    if (mode == 2) {
                                        itemHeight = -itemHeight;
                                    }
                                    PointD itemPosition = item.position;
                                    itemPosition.y = itemHeight + itemPosition.y;
                                    if (mode == 1) {
                                        realign = false;
                                    } else if (item.style.alignment == 2) {
                                        item.position.x -= newWidth;
                                    }
                                }
                                // Angles below 90 are drawn with the sign flipped; larger ones use
                                // the folded angle.
                                if (rotation < 90.0) {
                                    newAngle = -rotation;
                                }
                                item.font.rotation = newAngle;
                            }
                            if (realign) {
                                placeItems(context);
                            }
                        }
                        clipArea = null;
                    }
                }
                // pad numbers with spaces so that they fill the cell
                if (((table.layoutMode == 0) || !rendered) &&
                        ((textFlags & 4) > 0) &&
                        (!(lineWidth(context) + leftMargin + rightMargin > width)) &&
                        (items != null) && !items.isEmpty()) {
                    // Sums the widths of all items, truncating to an int at each step.
                    int length = 0;
                    for (int i = items.size() - 1; i >= 0; i--) {
                        length = (int) (length + ((TextItem) items.elementAt(i)).textWidth);
                    }
                    int available = Units.roundDouble(effectiveWidth() - (leftMargin +
                            rightMargin));
                    if (length < available) {
                        // Example: available 900, items 600 and list level 0 leave a gap of 300;
                        // with a space 50 wide that is 6 spaces, less 2 at list level 0, so 4.
                        int gap = available - length -
                                context.currentParagraph.listLevel;

                        for (int i = items.size() - 1; i >= 0; i--) {
                            TextItem item = (TextItem) items.elementAt(i);

                            int lastDigit = XlsNumberFormatter.indexOfDigit(item.text, 0);
                            int firstBreak;
                            // With no digit, spaces go after the first character, so the text
                            // needs at least two; an empty text gives firstBreak -1 and the item
                            // is left alone.
                            if (lastDigit < 0) {
                                firstBreak = item.text.length() - 1;
                                lastDigit = 1;
                            } else {
                                firstBreak = lastDigit;
                            }
                            if ((firstBreak >= 0)) {
                                if (firstBreak > 0) {
                                    int extra = gap / (int) Math.ceil(item.font.glyphWidthTwips(' '));
                                    if (context.currentParagraph.listLevel == 0) {
                                        extra -= 2;
                                    }
                                    StringBuffer spaces =
                                            new StringBuffer(item.text);
                                    // Spaces go before an opening parenthesis just ahead of the
                                    // insertion point, so "(12" becomes "    (12" rather than "(
                                    // 12".
                                    if ((spaces.length() > 0) && (spaces.charAt(lastDigit - 1) == '(')) {
                                        lastDigit--;
                                    }
                                    for (int j = 0; j < extra; j++) {
                                        spaces.insert(lastDigit, ' ');
                                    }
                                    item.text = spaces.toString();
                                    item.textWidth = item.font.textWidth(item.text, false);
                                } else {
                                    // A digit in the first position cannot take spaces before it,
                                    // so the whole item moves right by the gap.
                                    item.position.x += (double) gap;
                                }
                            }
                        }
                    }
                }
            }
            // Both methods receive the output flag and do nothing when it is set.
            if ((flags & 8) > 0) {
                maskOverflow(outputDisabled);
            }
            if (overflowPending) {
                splitText(context, outputDisabled);
            }
            TableLayout.ColumnInfo column = null;
            if (index >= 0) {
                column = table.cells[index];
            }
            // A merged column skips drawing when its first item sits at the column's total height;
            // in keepTogether tables an already rendered box is drawn again only when the row
            // repeats its content.
            boolean draw = true;
            if ((column != null) && column.merged) {
                if ((items != null) && (items.size() > 0)) {
                    TextItem item = (TextItem) items.elementAt(0);
                    draw = !context.currentSection.nearlyEqual(item.position.y, column.totalHeight);
                }
            } else {
                if (table.keepTogether &&
                        (row != null) &&
                        (column != null) &&
                        rendered &&
                        !(row.repeatContent)) {
                    draw = false;
                }
            }
            if ((draw) && (items != null)) {
                context.drawItems(items, context.pageOrigin, withInterline,
                        false, 0.0, origin,
                        context.pageRight, context.pageOrigin);
            }
        }
    }

    /**
     * An edge counts as drawn when its style count is between 1 and 254.
     */
    public final boolean hasBorder(int edgeIndex) {
        int edgeStyle = style.getCount(edgeIndex);
        return (edgeStyle > 0) && (edgeStyle < 255);
    }

    /**
     * Fits the box to its row's final height, draws its background and borders, clips, and draws
     * the items, either itself or through the box where overflowing text starts.
     */
    public final void render(LayoutContext context, TableLayout table,
                             LayoutBox row, PointD origin) {
        boolean outputDisabled = LayoutContext.renderer.outputDisabled();
        TableLayout.ColumnInfo column = null;
        if (index >= 0) {
            column = table.cells[index];
        }

        // With a page limit, a box past the right limit is not drawn and is hidden when its left
        // neighbour is already rendered; this return comes before the element stack push, so
        // nothing needs popping.
        if ((table.layoutMode != 0) && context.currentSection.limitToPage) {
            double limit = context.pageRight - context.currentSection.columnOffset(context.currentSection.columnIndex);
            if ((position.x + effectiveWidth() > limit) &&
                    (table.overflowMode != 1)) {
                if ((previousBox != null) && previousBox.rendered) {
                    visible = false;
                }
                return;
            }
            double overflowWidth = 0.0;
            if (overflowBox != null) {
                overflowWidth = overflowBox.effectiveWidth();
            }
            // When the next box also crosses the limit, the text is split at the next draw, unless
            // status is 0 or bit 1 is already set.
            if ((overflowWidth + (position.x + effectiveWidth()) > limit) &&
                    (table.overflowMode != 1) &&
                    (status != 0) &&
                    ((status & 1) == 0)) {
                overflowPending = true;
            }
        }
        // Interline drawing (bit value 2) is turned off when the overflow neighbour has a table
        // entry.
        if (((flags & 2) != 0) &&
                (overflowBox != null) && (overflowBox.index != -1)) {
            flags &= 0xfffd;
        }
        // Pushed for the drawing below and popped at the end of this method, so every path past
        // this point must reach the pop.
        LineAdapter pe = new LineAdapter(table, this);
        context.elementStack.addElement(pe);
        // Row growth becomes free space. Example: contentHeight 400 in a row of 520 adds 120 to
        // pendingOffset.
        pendingOffset += row.preferredSize - contentHeight;

        contentHeight = row.preferredSize;
        // Before the first render the items follow a change of top margin to the row's padding;
        // with margin 60 and padding 90 they move 30 along y.
        if ((topMargin != row.padding) && (!rendered)) {
            shiftBy(0.0, row.padding - topMargin);
            topMargin = row.padding;
        }

        if ((placement == 3) && (column != null)) {
            column.startY = row.position.y;
        }
        double top = topMargin;
        double bottom = bottomMargin;
        double left = leftMargin;
        double right = rightMargin;
        double height = row.preferredSize;

        // An entry whose start row lies past its end row takes its end from the anchor of the
        // table's last row.
        if ((placement > 0) && !outputDisabled) {
            TableLayout.ColumnInfo span = parentTable.cells[index];
            if (span.row > span.endRow) {
                LayoutBox element = (LayoutBox) table.rows.elementAt(parentTable.rows.size() - 1);
                span.endRow = element.anchor;
            }
        }

        // For a span, top and bottom come from the first and last covered rows, and the height
        // reaches from the span start to the bottom of the last row.
        if (((placement == 1) || ((placement > 1) && keepRow)) &&
                !outputDisabled && (column != null) &&
                (column.row > 0) && (column.endRow > 0)) {
            LayoutBox firstRow = null,
                    lastRow = null;
            // Rows are matched by anchor first; the last row is then taken endRow minus row
            // positions further on.
            for (int i = 0; i < table.rows.size(); i++) {
                if (((LayoutBox) table.rows.elementAt(i)).anchor == column.row) {
                    firstRow = (LayoutBox) table.rows.elementAt(i);
                    int startEndOffset = column.endRow - column.row;
                    lastRow =
                            (LayoutBox) table.rows.elementAt(startEndOffset + i);
                }
            }
            // Without an anchor match the row numbers are used as 1-based positions, clamped to
            // the last row with a warning, and a last row with fixedWidth steps back one.
            if (firstRow == null) {
                if (column.row > table.rows.size()) {
                    Log.logPrintf(1, "Warning: startRow too big for rowList\n");
                    firstRow = (LayoutBox)
                            table.rows.elementAt(table.rows.size() - 1);
                } else {
                    firstRow = (LayoutBox) table.rows.elementAt(column.row - 1);
                }
                if (column.endRow > table.rows.size()) {
                    Log.logPrintf(1, "Warning: endRow too big for rowList\n");
                    lastRow = (LayoutBox)
                            table.rows.elementAt(table.rows.size() - 1);
                    if (lastRow.fixedWidth) {
                        lastRow = (LayoutBox) table.rows.elementAt(table.rows.size() - 2);
                    }
                } else {
                    lastRow = (LayoutBox) table.rows.elementAt(column.endRow - 1);
                    if (lastRow.fixedWidth) {
                        lastRow = (LayoutBox) table.rows.elementAt(column.endRow - 2);
                    }
                }
            }
            // A startY of 0 is treated as unset.
            if (column.startY == 0.0) {
                column.startY = lastRow.position.y;
            }
            top = firstRow.padding;
            bottom = lastRow.originY;
            height = Math.max(column.startY + lastRow.preferredSize - column.originY, column.totalHeight + bottom);
            if ((index == -1) || (placement < 0)) {
                if (!parentTable.keepTogether) {
                    double startY = column.startY;
                    column.textOffset = lastRow.preferredSize + startY - column.originY - (column.totalHeight + bottom);
                }
            }
        }
        // inset by half of each border width
        if (!row.collapsed && !parentTable.keepTogether &&
                ((index == -1) || (placement < 0))) {
            top = style.getDouble(0) / 2.0;
            left = style.getDouble(1) / 2.0;
            bottom = style.getDouble(2) / 2.0;
            right = style.getDouble(3) / 2.0;
        }
        // Autofitted wrapped text sets the width to its first line's width; absolute boxes keep
        // that in cachedWidth.
        if (!outputDisabled && context.currentSection.autoFit(context, items) && wrapped) {
            width = lineWidth(context);
            if (absolute) {
                cachedWidth = width;
            }
        }
        // bounds carries the frame that drawVerticalLines draws the borders on.
        double inputHeight = row.preferredSize;
        row.bounds.height = inputHeight;
        row.bounds.width = effectiveWidth();
        row.bounds.originX = origin.x;
        row.bounds.originY = origin.y;
        if (((placement == 1) ||
                ((placement > 1) && keepRow)) &&
                (!outputDisabled) &&
                (column != null)) {
            row.bounds.height = column.spanHeight;
            if (!parentTable.keepTogether &&
                    (table.rows != null)) {
                // Without keepTogether the span height is recomputed from the rows and the text
                // offset becomes a distance from the span's bottom: rows summing to 500 and an
                // offset of 120 give 380.
                double heightSpan = measureSpan(parentTable, true);
                row.bounds.height = heightSpan;
                column.textOffset = (heightSpan - column.textOffset);
                column.spanHeight = heightSpan;
            }
        }

        // Example: effective width 1000, minWidth 1200 and insets of 20 and 30 give 1150.
        double updatedWidth = Math.max(effectiveWidth(), minWidth) - left - right;
        if (!outputDisabled) {
            // An unset right or bottom edge is taken from the row when there is no overflowBox or
            // chainedBox neighbour to merge with.
            if ((overflowBox == null) &&
                    (row.margins.getCount(3) != -1) &&
                    ((!style.hasEntry(3)) ||
                            (style.getCount(3) == -1))) {
                style.copyEntry(3, row.margins, 3);
            }
            if ((chainedBox == null) &&
                    (row.margins.getCount(2) != -1) &&
                    ((!style.hasEntry(2)) ||
                            (style.getCount(2) == -1))) {
                style.copyEntry(2, row.margins, 2);
            }
            // show background
            if (table.fillBackground &&
                    !isEmpty()) {
                LayoutContext.renderer.gsave();
                LayoutContext.renderer.setRGBColor(0xFFFFFF);
                LayoutContext.renderer.rectFill(origin.x + left, origin.y + top,
                        updatedWidth, height - top - bottom);
                LayoutContext.renderer.grestore();
            }
            if (parentTable.keepTogether) {
                int oldLeftBorder = 0;
                int oldRightBorder;
                boolean borderChanged;
                // In sheet mode, a cell that crosses the table's right edge (maxCorner.x) is clipped there. Borders
                // switched off for the clip are restored after drawing, and gsave/grestore bracket
                // the clip through borderChanged.
                if ((column != null) &&
                        (position.x + effectiveWidth() > table.maxCorner.x)) {
                    double clipWidth = 0.0;
                    if (table.maxCorner.x >= 0.0) {
                        clipWidth = table.maxCorner.x - position.x;
                    }
                    if (clipWidth > 0.0) {
                        if ((position.x == table.origin.x) &&
                                (style != null)) {
                            oldRightBorder = style.getCount(3);
                            double addWidth = 0.0;
                            if (oldRightBorder != 0) {
                                addWidth = style.getDouble(3);
                            }
                            style.setCount(3, 0);
                            clipWidth = addWidth / 2.0 + clipWidth;
                        } else {
                            oldRightBorder = 0;
                        }
                        double x = origin.x;
                        if ((column.columnEnd == table.columnCount) &&
                                !(position.x == table.origin.x) &&
                                (style != null)) {
                            oldLeftBorder = style.getCount(1);
                            double addWidth = 0.0;
                            if (oldLeftBorder != 0) {
                                addWidth = style.getDouble(1);
                            }
                            style.setCount(1, 0);
                            clipWidth += addWidth / 2.0;
                        } else {
                            oldLeftBorder = 0;
                        }
                        LayoutContext.renderer.gsave();
                        double arg1 = Units.asDouble(x + left);
                        double arg2 = Units.asDouble(origin.y + top);
                        double arg3 = Units.asDouble(clipWidth);
                        double arg4 = Units.asDouble(height);
                        LayoutContext.renderer.rectClip(arg1, arg2, arg3, arg4);
                        if (column.columnEnd == table.columnCount) {
                            row.bounds.width = clipWidth;
                        }
                        borderChanged = true;
                    } else {
                        oldRightBorder = 0;
                        borderChanged = false;
                    }
                } else {
                    oldRightBorder = 0;
                    borderChanged = false;
                }
                // A merged span start with a box below passes its bottom edge to that box as a top
                // edge and draws itself with an empty bottom.
                if ((column != null) && column.merged) {
                    row.bounds.height = row.preferredSize;
                    if ((placement == 1) &&
                            (chainedBox != null)) {
                        applyBorders(true, true);
                        BorderSegment borders = style.getEntry(2);
                        chainedBox.style.setEntry(0, borders);
                        BorderSegment bottomSegment = new BorderSegment();
                        style.setEntry(2, bottomSegment);
                        row.bounds.drawVerticalLines(context, 0, 0, this);
                    } else {
                        applyBorders(false, true);
                        row.bounds.drawVerticalLines(context, 0, 0, this);
                    }
                } else {
                    // Middle and closing boxes of a span draw no borders of their own here.
                    if ((placement != 2) && (placement != 3)) {
                        applyBorders(true, true);
                        row.bounds.drawVerticalLines(context, 0, 0, this);
                    }
                }
                if (borderChanged) {
                    LayoutContext.renderer.grestore();
                }
                if (oldLeftBorder != 0) {
                    style.setCount(1, oldLeftBorder);
                }
                if (oldRightBorder != 0) {
                    style.setCount(3, oldRightBorder);
                }
            } else {
                // Span continuations draw borders only with keepRow, and a frame of zero height is
                // not drawn.
                boolean needsBorder = true;
                if (((placement == 2) || (placement == 3))) {
                    needsBorder = false;
                }
                if ((index != -1) &&
                        (placement > 1) && keepRow) {
                    needsBorder = true;
                }
                if (needsBorder) {
                    applyBorders(false, false);
                    if (row.bounds.height > 0.0) {
                        row.bounds.drawVerticalLines(context, 0, 0, this);
                    }
                }
            }
        }
        // Inner clip rectangle; a fixed-height box keeps its bottom margin area inside the clip.
        double x = Units.asDouble(origin.x + left);
        double y = Units.asDouble(origin.y + top);
        double clipWidth = Units.asDouble(updatedWidth);
        double clipHeight = Units.asDouble(height - top - bottom);
        if (fixedHeight != -1.0) {
            clipHeight = Units.asDouble(height - top);
        }
        boolean clipApplied;
        boolean outputDiscarded = false;
        // status 0 draws normally. With bit 1 or a pending split, the text is drawn by the box it
        // starts in, clipped across every box it covers, and this box does not draw itself.
        if (status != 0) {
            if (((status & 1) > 0) ||
                    overflowPending) {
                boolean ownerDisabled = LayoutContext.renderer.outputDisabled();
                // Widths add up on the walk: boxes 100 and 80 wide before one 60 wide give 240.
                double contentWidth = this.width;
                CellBox contentOwner = null;
                CellBox start = this;
                // walk back to the box the overflowing text starts in
                while ((start.status & 2) == 0) {
                    if (start.lineWidth(context) > 0) {
                        contentOwner = start;
                    }
                    if (start.previousBox == null) {
                        break;
                    }
                    start = start.previousBox;
                    contentWidth = start.width + contentWidth;
                }
                double lineStart = start.origin.x;
                if (contentOwner == null) {
                    contentOwner = start;
                }
                // With bit 8, the clip uses the owner's first-line width plus the left margin when
                // that is wider or an overflowBox follows.
                double fallbackWidth = contentOwner.lineWidth(context) + this.leftMargin;
                if (((status & 8) != 0) &&
                        ((overflowBox != null) || (fallbackWidth > contentWidth))) {
                    contentWidth = fallbackWidth;
                }
                LayoutContext.renderer.clipSave();
                LayoutContext.renderer.rectClip(lineStart, y, contentWidth, clipHeight);
                if (!ownerDisabled) {
                    context.currentSection.autoFit(context, contentOwner.items);
                }
                if (overflowPending) {
                    contentOwner.overflowPending = true;
                }
                contentOwner.renderBox(null, table, context);
                LayoutContext.renderer.clipRestore();
                // The owner is marked rendered only when pages are limited.
                if (context.currentSection.limitToPage) {
                    contentOwner.rendered = true;
                }
                outputDiscarded = true;
                overflowPending = false;
                clipApplied = true;
            } else {
                // A box with status set but bit 1 clear is drawn here only when it has no text of
                // its own; otherwise it is neither drawn nor marked rendered.
                if (lineWidth(context) > 0) {
                    clipApplied = false;
                } else {
                    clipApplied = true;
                }
            }
        } else {
            clipApplied = true;
        }
        LayoutContext.renderer.clipSave();
        if (clipApplied && !outputDiscarded) {
            // Non-90 rotations defer the clip to renderBox as a ClipRect with coordinates
            // truncated to ints.
            if (Units.isMultipleOf90(rotation)) {
                LayoutContext.renderer.rectClip(x, y, clipWidth, clipHeight);
            } else {
                clipArea = new ClipRect((int) x, (int) y, (int) clipWidth, (int) clipHeight);
            }
            renderBox(row, table, context);
        }
        LayoutContext.renderer.clipRestore();
        // Each of the following conditions marks the box rendered whatever was drawn, which
        // freezes its height and placement for later calls.
        if (context.currentSection.limitToPage && clipApplied) {
            rendered = true;
        }
        if (table.suppressOutput) {
            rendered = true;
        }
        if (Settings.isSecondPass()) {
            rendered = true;
        }
        context.elementStack.removeElementAt(context.elementStack.size() - 1);
    }

    /**
     * Width of the line at the first item's y, truncated to an int; 0 for an empty list, and items
     * must not be null.
     */
    public final int lineWidth(LayoutContext context) {
        int width = 0;
        if (items.size() > 0) {
            TextItem item = (TextItem) items.elementAt(0);
            width = (int) PageLayout.measureLineWidth(items, item.position.y);
        }
        return width;
    }

    public final boolean isEmpty() {
        return (items == null) || (items.size() <= 0);
    }

    /**
     * Reconciles one edge of this box with an edge of a neighbour's style; either side can be
     * overwritten, so the neighbour's style can change too, and nothing happens when the source
     * count is 0 or less.
     */
    private void mergeStyle(int index, PropertySet source, int sourceIndex) {
        int sw = source.getCount(sourceIndex);
        if (sw > 0) {
            int nw = style.getCount(index);
            int sc = source.getInt(sourceIndex);
            int nc = style.getInt(index);
            // With counts 2 and 1, the side with count 1 takes the entry of the side with count 2.
            if ((sw == 2) && (nw == 1)) {
                style.copyEntry(index, source, sourceIndex);
            } else {
                if ((nw == 2) && (sw == 1)) {
                    source.copyEntry(sourceIndex, style, index);
                }
            }
            // A source value other than 0 and 0xFFFFFF then decides again: with sc not below nc
            // and sw not above nw the neighbour takes this box's entry, otherwise this box takes
            // the neighbour's. Example: sw 1, nw 1, sc 0x00FF00 and nc 0x0000FF copy this box's
            // entry into the neighbour.
            if ((sc != 0) && ((sc != 0xFFFFFF))) {
                if ((sc >= nc) && (sw <= nw)) {
                    source.copyEntry(sourceIndex, style, index);
                } else {
                    style.copyEntry(index, source, sourceIndex);
                }
            }
        }
    }

    /**
     * Merges this box's edges with its neighbours' before drawing: the first argument gates the
     * top edge against aboveBox, the second the right edge against overflowBox.
     */
    private void applyBorders(boolean left, boolean right) {
        if ((this.aboveBox != null) && (left)) {
            mergeStyle(0, this.aboveBox.style, 2);
        }
        // Left edge against the left neighbour's right edge, for visible boxes only.
        if ((previousBox != null) && (visible)) {
            mergeStyle(1, previousBox.style, 3);
        }
        // Span start or middle: merge the bottom with the top of the chain's closing box, then
        // take that box's bottom edge outright.
        if ((index != -1) &&
                ((placement == 1) || (placement == 2))) {
            if (chainedBox != null) {
                CellBox lastChained = chainedBox;
                while ((lastChained.placement != 3) &&
                        (lastChained.chainedBox != null)) {
                    lastChained = lastChained.chainedBox;
                }
                mergeStyle(2, lastChained.style, 0);
                style.copyEntry(2, lastChained.style, 2);
            }
            if ((overflowBox != null) && (right)) {
                mergeStyle(3, overflowBox.style, 1);
            }
        }
        // keepRow continuations take the column's top edge format when one is set.
        if ((index != -1) && keepRow && (placement > 1)) {
            TableLayout.ColumnInfo column = parentTable.cells[index];
            if (column.format != null) {
                style.copyEntry(0, column.format, 0);
            }
        }
    }

    /**
     * Records the slot for the first item the box sees; once args is set, later calls only run
     * findTab. The tag is the font id, else the wrap container's contentId, else -1, and boxes
     * with a table entry also publish the slot there.
     */
    public final void setLineInfo(TextItem textItem, LayoutContext context, int position) {
        if (textItem != null) {
            LayoutNode node = textItem.findTab(context);
            if (args == null) {
                int tag = -1;
                if (textItem.font != null) {
                    tag = textItem.font.id;
                } else if (textItem.metrics != null) {
                    WrapBox wrapContainer = (WrapBox) textItem.metrics;
                    tag = wrapContainer.contentId;
                }
                args = new LayoutSlot(tag, context.layoutMode, context.markById.size(),
                        context.currentParagraph, node);
                args.payload = textItem;
                args.lineIndex = position;
                if (index != -1) {
                    parentTable.cells[index].slot = args;
                }
            }
        }
    }

    /**
     * Cuts each item at the first character whose width carries it past the page limit and moves
     * the tail to the front of the next overflow box, moving one box on for each item; does
     * nothing when output is disabled.
     */
    private void splitText(LayoutContext context, boolean outputDiscarded) {
        if (outputDiscarded) {
            return;
        }
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        CellBox lastBox = this;
        for (int i = 0; i < count; i++) {
            TextItem item = (TextItem) items.elementAt(i);
            int length = item.text.length();
            // An empty item ends the split for all remaining items.
            if (length == 0) break;
            double limit = context.pageRight - context.currentSection.columnOffset(context.currentSection.columnIndex);
            int j;
            double acc = item.position.x;
            // Example: an item at x 1000, limit 1100 and characters 30 wide: the sums 1030, 1060,
            // 1090 and 1120 stop at the fourth, so "ABCDE" keeps "ABC" and passes "DE" on.
            for (j = 0; j < length; j++) {
                char ch = item.text.charAt(j);
                acc += item.font.charWidth(ch);
                if (acc > limit) {
                    break;
                }
            }
            // Without an overflowBox the tail is cut off and not kept; with one, that box becomes
            // the target for the next item.
            if (j < length) {
                String tail = item.text.substring(j);
                item.text = item.text.substring(0, j);
                lastBox.status |= 1;
                if (lastBox.overflowBox != null) {
                    lastBox = lastBox.overflowBox;
                    lastBox.status |= 2;
                    TextItem overflowItem = new TextItem(item, item.position, tail, true);
                    if (lastBox.isEmpty()) {
                        lastBox.items.add(overflowItem);
                    } else {
                        lastBox.items.insertElementAt(overflowItem, 0);
                    }
                }
            } else {
                // An item that fits still passes an empty item to the next overflow box and moves
                // on to it.
                lastBox.status |= 1;
                if (lastBox.overflowBox != null) {
                    lastBox = lastBox.overflowBox;
                    lastBox.status |= 2;
                    TextItem overflowItem = new TextItem(item, item.position, "", true);
                    if (lastBox.isEmpty()) {
                        lastBox.items.add(overflowItem);
                    } else {
                        lastBox.items.insertElementAt(overflowItem, 0);
                    }
                }
            }
        }
        overflowPending = false;
    }

    /** Replaces text that does not fit the cell by '#' marks. */
    private void maskOverflow(boolean outputDiscarded) {
        // Inner width of the box; text as wide as this or wider is masked.
        double padding = effectiveWidth() - (leftMargin + rightMargin);
        if (outputDiscarded) {
            return;
        }
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        for (int i = 0; i < count; i++) {
            String updated = "";
            TextItem item = (TextItem) items.elementAt(i);
            if ((flags & 0x20) > 0) {
                updated = roundText(item, padding);
                item.text = updated;
                item.textWidth = item.font.textWidth(updated, true);
            }
            // The mask has one '#' per character that fits, but no more than the trimmed length
            // when the text has edge spaces, and no more than the number of '#' marks that fit.
            if (item.textWidth >= padding) {
                int sum = 0;
                int fitting = 0;
                for (int j = 0; j < item.text.length(); j++) {
                    char ch = item.text.charAt(j);
                    sum = (int) (sum + item.font.charWidth(ch));
                    if (sum > padding) break;
                    fitting++;
                }
                if (item.text.length() > item.text.trim().length()) {
                    fitting = item.text.trim().length();
                }
                // Example: an inner width of 200 and a '#' 55 wide give 3.64, which
                // Units.roundDouble rounds to the mark count.
                int length = Units.roundDouble(padding / item.font.textWidth("#", false));
                if (fitting > length) {
                    fitting = length;
                }
                updated = "";
                for (int j = 0; j < fitting; j++) {
                    updated = updated + "#";
                }
            }
            // An empty update leaves the item as it is; rounding (flag 0x20) always yields text,
            // so rounded items are moved too.
            if (updated.length() > 0) {
                item.text = updated;
                item.textWidth = item.font.textWidth(updated, true);
                if (count > 1) {
                    item.position.x = (item.position.x + leftMargin);
                } else {
                    item.position.x = (origin.x + leftMargin);
                    pendingOffset = item.style.computeAlignOffset(padding, item.textWidth, 0.0);
                    item.position.x += pendingOffset;
                }
            }
        }
    }

    /** Rounds a numeric text so that it fits the given width; other text is returned unchanged. */
    private static String roundText(TextItem item, double width) {
        // decimalPoint is -1 when there is no dot, so every breakPoint passes the test below and
        // such text is rounded to breakPoint+1 places.
        int decimalPoint = item.text.indexOf('.');
        double value;
        int breakPoint;
        if (item.textWidth >= width) {
            int length = item.text.length();
            if (length == 0) {
                return item.text;
            }
            int sum = 0;
            // breakPoint ends at the first character whose cumulative width exceeds the limit, or
            // at the length when none does.
            for (breakPoint = 0; breakPoint < length; breakPoint++) {
                char ch = item.text.charAt(breakPoint);
                sum = (int) (sum + item.font.charWidth(ch));
                if (sum > width) {
                    break;
                }
            }
            try {
                // Example: "1234.5" breaking at 2 is rounded to an integer and gives "1235";
                // "3.14159" breaking at 3 is rounded to 2 places and cut to at most 4 characters.
                if (breakPoint >= decimalPoint) {
                    value = Units.roundToPlaces(
                            Double.valueOf(item.text).doubleValue(), breakPoint - decimalPoint);
                } else {
                    value = Math.round(
                            Double.valueOf(item.text).doubleValue());
                }
            } catch (NumberFormatException ex) {
                Log.logPrintf(2, "%s Not a number, skip\n",
                        item.text);
                value = 0.0;
            }
        } else {
            value = 0.0;
            breakPoint = 0;
        }
        String result;
        // A value of 0, from text that fits, from text that does not parse or from rounding to
        // zero, returns the text unchanged.
        if (value == 0.0) {
            result = item.text;
        } else {
            int intValue = (int) value;
            if (breakPoint <= decimalPoint - 1) {
                result = String.valueOf(intValue);
            } else {
                result =
                        Double.toString(value);
                // Breaking right at the dot drops the fraction that Double.toString appends;
                // otherwise the result is cut to breakPoint+1 characters.
                if (breakPoint == decimalPoint) {
                    result =
                            result.substring(0, decimalPoint);
                }
                if (result.length() > breakPoint + 1) {
                    result =
                            result.substring(0, breakPoint + 1);
                }
            }
        }
        return result;
    }

    /**
     * Text origin relative to the table origin; rotated boxes use rotationMode: mode 1 starts from
     * the right inner edge less offset, and mode 2 from the left inner edge plus offset and from
     * lineTop above the bottom margin.
     */
    final PointD originFor(boolean rotated, double offset) {
        PointD point = new PointD(0, 0);
        int rot;
        if (!rotated) {
            rot = 0;
        } else {
            rot = rotationMode(rotation);
        }
        switch (rot) {
            case 0:
                point.x = (parentTable.origin.x + leftMargin);
                point.y = (parentTable.origin.y + (topMargin - offset));
                break;
            case 1:
                point.x = (parentTable.origin.x + width -
                        (rightMargin + offset));
                point.y = (parentTable.origin.y + (topMargin - offset));
                break;
            case 2:
                point.x = (parentTable.origin.x + (leftMargin + offset));
                point.y = (parentTable.origin.y + (lineTop - bottomMargin));
                break;
            default:
                break;
        }
        return point;
    }

    /**
     * Returns 1 for angles in [-90, 0), 2 for angles in (0, 90] and 0 otherwise;
     * angles above 90 are folded first. A stored rotation of 255 becomes -90.
     */
    public final int rotationMode(double r) {
        int result = 1;
        // Tests the field, not the argument; a field of 255 is rewritten and the result stays 1
        // for that call.
        if (rotation == 255.0) {
            rotation = -90.0;
        } else {
            double angle = r;
            // Example: 120 folds to -30 and gives 1; 45 gives 2; 0 and angles below -90 give 0.
            if (angle > 90.0) {
                angle = -(angle - 90.0);
            }
            if ((angle < 0.0) && (angle >= -90.0)) {
                result = 1;
            } else if ((angle > 0.0) && (angle <= 90.0)) {
                result = 2;
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Measures a wrapped absolute box once: the right end of the furthest item less the box's x; a
     * result of 0 leaves it unmeasured.
     */
    public final void updateCachedWidth() {
        double currentWidth = 0.0;
        if (absolute && wrapped && cachedWidth == 0.0) {
            for (int i = 0; i < items.size(); i++) {
                TextItem item = (TextItem) items.elementAt(i);
                currentWidth = Math.max(currentWidth, item.position.x + item.measureWidth());
            }
            cachedWidth = currentWidth - position.x;
        }
    }

    public final double getCachedWidth() {
        return cachedWidth;
    }

    /**
     * Width used for layout and clipping: cachedWidth for measured absolute boxes, width
     * otherwise.
     */
    public final double effectiveWidth() {
        return (absolute && (cachedWidth != 0.0)) ? cachedWidth : width;
    }

    /**
     * Fills each edge still unset (-1) from the row's margins, the bottom from row edge 4 and the
     * right from row edge 5, then marks the edge's flag.
     */
    private void applyStyleDefaults(LayoutBox box, short rowNumber) {
        for (int i = 0; i < 4; i++) {
            if (style.getCount(i) == -1) {
                switch (i) {
                    case 0:
                        // Top uses row edge 0 in the first row and edge 4 in later rows.
                        if (box.margins.getCount(0) != -1) {
                            if (rowNumber == 1) {
                                style.copyEntry(i, box.margins, i);
                            } else if ((box.margins.getCount(4) != -1) &&
                                    (rowNumber > 1)) {
                                style.copyEntry(i, box.margins, 4);
                            }
                        }
                        break;
                    case 1:
                        // Left: a row without items gives edge 1, a row with more than one item
                        // gives edge 5, and exactly one item leaves it unset.
                        if ((box.margins.getCount(1) != -1) && (box.items.size() <= 0)) {
                            style.copyEntry(i, box.margins, i);
                            break;
                        }
                        if ((box.margins.getCount(5) != -1) && (box.items.size() > 1)) {
                            style.copyEntry(i, box.margins, 5);
                        }
                        break;
                    case 2:
                        if (box.margins.getCount(4) != -1) {
                            style.copyEntry(i, box.margins, 4);
                        }
                        break;
                    case 3:
                        if (box.margins.getCount(5) != -1) {
                            style.copyEntry(i, box.margins, 5);
                        }
                        break;
                    default:
                        break;
                }

                if (!style.getFlag(i)) {
                    style.markFlag(i, true);
                }
            }
        }
    }

    /**
     * Rotated boxes use the first item's alignment, with mode 1 swapping 0 and 2; unrotated boxes,
     * or boxes without items, keep alignment.
     */
    private int resolveAlignment(int mode) {
        int align = alignment;
        TextItem firstItem = null;
        if ((items != null) && (items.size() > 0)) {
            firstItem = (TextItem) items.firstElement();
        }
        if ((mode > 0) &&
                (firstItem != null)) {
            align = firstItem.style.alignment;
            switch (mode) {
                case 1:
                    if (align == 0) {
                        align = 2;
                    } else {
                        if (align == 2) {
                            align = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return align;
    }

    /**
     * Distance from the box origin to the top of the first item's ascent; 0 when there are no
     * items.
     */
    public final double topOffset() {
        double first = 0.0;
        if ((items != null) &&
                (items.size() != 0)) {
            TextItem item = (TextItem) items.elementAt(0);
            if (item != null) {
                first = item.position.y - origin.y - item.ascent;
            }
        }
        return first;
    }

    /**
     * Space between the last text line's descent and the box's inner bottom.
     */
    public final double bottomOffset() {
        double bottom = 0.0;
        double originalBottom = position.y + contentHeight - bottomMargin;
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        if (count != 0) {
            TextItem item = (TextItem) items.elementAt(count - 1);
            count--;
            // skip trailing items without text
            for (int i = 0; i == 0; ) {
                if ((item.text == null) || (item.text.length() == 0)) {
                    if (--count > 0) {
                        item = (TextItem) items.elementAt(count);
                    } else {
                        i = 1;
                    }
                } else {
                    i = 1;
                }
            }
            if (item != null) {
                bottom = originalBottom - (item.descent + item.position.y);
            }
        }
        return bottom;
    }

    /**
     * Span boxes share the slot stored in the table's cells entry; others use their own.
     */
    public final LayoutSlot getSlot() {
        return (placement > 0) ? parentTable.cells[index].slot : args;
    }

    /** Drops the items below the given position and detaches the shapes anchored after them. */
    public final void truncateAt(LayoutContext context, double limit) {
        int i = 0;
        double fixed = fixedHeight;
        // -1 means the fixed height is the limit.
        if (limit == -1.0) {
            limit = fixed;
        }
        Vector kept = new Vector<>();
        int position = 0;
        TextItem item;
        // Items are kept until the first one below the limit, and everything after it is dropped.
        // Shapes anchored at or after that item's run (its font's startId) are set to state 4 and
        // relinked.
        while (true) {
            if (position >= items.size()) {
                item = null;
                break;
            }
            item = (TextItem) items.elementAt(position);
            if (item.position.y > limit) {
                break;
            }
            kept.add(item);
            position++;
        }
        items = kept;
        if (item != null) {
            // Each removal takes the shape out of the list being walked, so the index steps back
            // to reach the next one; the lower-shape loop reuses i, which starts at 0.
            for (int j = 0; j < context.upperShapes.size(); j++) {
                WrapBox shape = ((ShapeLayoutAdapter) context.upperShapes.elementAt(j)).delegate;
                if (item.font != null && shape.contentId >= item.font.startId) {
                    shape.anchorType = 4;
                    shape.removeFromVector(context.deferredShapes);
                    shape.removeFromVector(context.upperShapes);
                    shape.removeFromVector(upperFloats);
                    j--;
                }
            }
            for (; i < context.lowerShapes.size(); i++) {
                WrapBox shape = ((ShapeLayoutAdapter) context.lowerShapes.elementAt(i)).delegate;
                if (item.font != null && shape.contentId >= item.font.startId) {
                    shape.anchorType = 4;
                    shape.removeFromVector(context.deferredShapes);
                    shape.removeFromVector(context.lowerShapes);
                    shape.removeFromVector(lowerFloats);
                    i--;
                }
            }
        }
    }

    /**
     * Copies the current paragraph index into the box's slot and, for boxes with a table entry,
     * into the shared slot; nothing happens before setLineInfo has created a slot.
     */
    public final void syncLineIndex() {
        if (args != null) {
            args.lineIndex = paragraphIndex;
            if (index != -1) {
                parentTable.cells[index].slot.lineIndex = paragraphIndex;
            }
        }
    }

    /**
     * Integer clip rectangle passed from render to renderBox for text rotated by a non-multiple of
     * 90.
     */
    final class ClipRect {
        int left, top, width, height;

        ClipRect(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }
}

package com.syvinex.zmps.conversion.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.postscript.TextStyle;
import com.syvinex.zmps.conversion.presets.FontTable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Rows laid out by TableLayout. A row's height (tryLayoutRow): each cell measures from the top of
 * its text area (row top plus top margin) to its last baseline plus that line's descent, plus the
 * row's bottom padding and, unless the row height is exact, its top padding. The row takes its
 * tallest cell; a row height is a floor, and a negative one is the exact height. In a sheet
 * (layoutRows), a text block wider than its cell runs on into the empty cells to its right. A
 * document's table, as the layout plays it, puts each cell's paragraphs within the cell and each
 * row below the one before; no line passes its cell.
 */
public class TableLayoutTest {

    private LayoutContext context;

    /** The text that the output was given, in order. */
    private final List<String> drawn = new ArrayList<>();

    @Before
    public void setUp() {
        // An output that keeps the text it draws; its fonts are the target's font table, through
        // the font mapper. Every other call answers false, 0 or null.
        Settings.resetFontMapper(null);
        PostScriptOutput out = (PostScriptOutput) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { PostScriptOutput.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("lookupFont")) {
                        for (FontDescriptor f : new FontTable().fonts)
                            if (f.getName().equalsIgnoreCase((String) args[0]))
                                return f.newInstance();
                        return null;
                    }
                    if (method.getName().equals("matchFont"))
                        return Settings.getFontMapper().findFont(((TextStyle) args[0])
                                .getRequestedTargetFontName(), null, (PostScriptOutput) proxy).style;
                    if (method.getName().equals("textOut"))
                        drawn.add((String) args[0]);
                    Class<?> r = method.getReturnType();
                    Object none = r == boolean.class ? (Object) Boolean.FALSE : r == short.class
                            ? (Object) (short) 0 : r == int.class ? (Object) 0 : null;
                    return none;
                });
        context = new LayoutContext("table", out);
    }

    private CellBox cell(TableLayout table, double... baselines) {
        CellBox cell = new CellBox();
        cell.items = new Vector();
        cell.lines = new Vector();
        cell.parentTable = table;
        cell.topMargin = 20;
        cell.bottomMargin = 20;
        cell.width = 1000;
        FontInfo font = new FontInfo(context);
        font.ascent = 180;
        font.descent = 60;
        for (double y : baselines) {
            TextItem line = new TextItem(100, y, new ParagraphLayout());
            line.font = font;
            cell.items.add(line);
        }
        return cell;
    }

    private LayoutBox row(TableLayout table, double height, CellBox... cells) {
        LayoutBox row = new LayoutBox();
        row.items = new Vector();
        row.bounds = new RulingDrawer();
        row.position = new PointD(100, 1000);
        row.x = height;
        row.padding = 10;   // top
        row.originY = 30;   // bottom
        // Each cell stands where the row puts it, side by side from the row's start.
        double x = row.position.x;
        for (CellBox c : cells) {
            c.origin = new PointD(x, row.position.y);
            c.position = new PointD(x, row.position.y);
            x += c.width;
            row.items.add(c);
        }
        table.rows.add(row);
        table.lastRow = row;
        return row;
    }

    @Test
    public void rowTakesItsTallestCellAndARowHeightIsAFloorOrExact() {
        TableLayout table = new TableLayout();
        table.origin = new PointD(100, 1000);

        // The text area starts at 1020; baselines 1200 and 1440 with descent 60 give 480, plus
        // the bottom padding 30 and the top padding 10.
        LayoutBox row = row(table, 0, cell(table, 1200), cell(table, 1200, 1440));
        table.tryLayoutRow(context, row);
        assertEquals(520.0, row.preferredSize, 0.001);

        LayoutBox floor = row(table, 600, cell(table, 1200));
        table.tryLayoutRow(context, floor);
        assertEquals(640.0, floor.preferredSize, 0.001);

        // 300 exactly, plus the bottom padding.
        LayoutBox exact = row(table, -300, cell(table, 1200, 1440));
        table.tryLayoutRow(context, exact);
        assertEquals(330.0, exact.preferredSize, 0.001);
    }

    @Test
    public void sheetTextRunsOnIntoTheEmptyCellsToItsRight() {
        // A sheet pages its table (layout mode 1); a text block's line 1500 wide starts in a cell
        // 1000 wide, with two empty cells after it.
        TableLayout sheet = new TableLayout();
        sheet.origin = new PointD(100, 1000);
        sheet.layoutMode = 1;
        sheet.keepTogether = true;
        CellBox text = cell(sheet, 1200);
        ((TextItem) text.items.elementAt(0)).textWidth = 1500;
        CellBox next = cell(sheet);
        CellBox last = cell(sheet);
        for (CellBox c : new CellBox[] { text, next, last })
            c.flags = 2;
        row(sheet, 300, text, next, last);
        sheet.layoutRows(context);

        // The text takes the next cell (bit 4: runs on, bit 2: left aligned) and ends there
        // (bit 1); the border between the two is dropped, and the last cell stays its own.
        assertEquals(6, text.status);
        assertEquals(1, next.status);
        assertEquals(0, last.status);
        assertEquals(0, text.style.getCount(3));
        assertEquals(0, next.style.getCount(1));
    }

    @Test
    public void rightAlignedSheetTextWithTextToItsLeftStaysInItsOwnCell() {
        // A right-aligned line 1500 wide in a cell 1000 wide, after a cell with text: the text
        // starts (bit 2) and ends (bit 1) in its own cell, and each cell draws its own text once.
        TableLayout sheet = new TableLayout();
        sheet.origin = new PointD(100, 1000);
        sheet.layoutMode = 1;
        sheet.keepTogether = true;
        CellBox left = cell(sheet, 1200);
        CellBox right = cell(sheet, 1200);
        TextItem first = (TextItem) left.items.elementAt(0);
        TextItem line = (TextItem) right.items.elementAt(0);
        first.text = "left";
        first.textWidth = 500;
        line.text = "right";
        line.textWidth = 1500;
        line.style.alignment = 2;
        first.font.setFamily("Helvetica");
        line.font.setFamily("Helvetica");
        left.flags = right.flags = 2;
        row(sheet, 300, left, right);
        sheet.layoutRows(context);

        assertEquals("[left, right]", drawn.toString());
        assertEquals(3, right.status);
    }

    @Test
    public void aWordCarriedToTheNextLineOfANarrowCellBreaksAgainWithinTheCell() {
        // A cell with 500 twips for its text: "Lorem" (567 at 10 pt Helvetica) breaks where the
        // line ends; "m ipsum" does not fit, and the carried "ipsum" (533) is itself wider than
        // the line, so it breaks again.
        context.beginSection(new PageLayout(), 0);
        FontInfo font = new FontInfo(context);
        font.setFamily("Helvetica");
        TableLayout table = new TableLayout();
        context.beginTable(table);
        context.beginTableRow(new LayoutBox());
        CellBox cell = new CellBox();
        cell.width = 700;
        cell.leftMargin = 100;
        cell.rightMargin = 100;
        context.beginTableCell(cell);
        context.beginParagraph(new ParagraphLayout());
        context.addTextRun("Lorem ipsum dolor", font);
        context.layoutParagraphEnd();
        context.endTableCell(0);
        CellBox c = (CellBox) ((LayoutBox) table.rows.elementAt(0)).items.elementAt(0);
        StringBuilder text = new StringBuilder();
        for (Object o : c.items) {
            TextItem line = (TextItem) o;
            text.append(line.text);
            assertTrue(line.text, line.position.x + line.font.textWidth(line.text.trim(), false)
                    <= c.position.x + 600);
        }
        assertEquals("Lorem ipsum dolor", text.toString());
    }

    @Test
    public void aDocumentsTableLaysItsCellsSideBySideAndItsRowsBelowEachOther() {
        // As the playback buffer plays a table into the layout: a row of two cells 2000 wide,
        // the first with text that takes more than a line, then a row of one cell.
        context.beginSection(new PageLayout(), 0);
        FontInfo font = new FontInfo(context);
        font.setFamily("Helvetica");
        font.pointSize = 12;
        TableLayout table = new TableLayout();
        context.beginTable(table);
        String[][] rows = { { "the first cell's text runs over two lines", "second" },
                { "below" } };
        for (String[] cells : rows) {
            LayoutBox row = new LayoutBox();
            context.beginTableRow(row);
            for (String text : cells) {
                CellBox cell = new CellBox();
                cell.width = 2000;
                context.beginTableCell(cell);
                context.beginParagraph(new ParagraphLayout());
                context.addTextRun(text, font);
                context.layoutParagraphEnd();
                context.endTableCell(0);
            }
            context.endTableRow();
        }
        context.endTable();

        LayoutBox first = (LayoutBox) table.rows.elementAt(0);
        CellBox a = (CellBox) first.items.elementAt(0);
        CellBox b = (CellBox) first.items.elementAt(1);
        assertEquals(a.position.x + 2000, b.position.x, 0.001);
        // The first cell's text breaks within the cell; the second cell's starts at its left,
        // on the first cell's first line.
        assertTrue(a.items.size() > 1);
        for (Object o : a.items) {
            TextItem line = (TextItem) o;
            assertTrue(line.position.x + line.font.textWidth(line.text.trim(), false)
                    <= a.position.x + 2000);
        }
        TextItem second = (TextItem) b.items.elementAt(0);
        assertEquals(b.position.x, second.position.x, 0.001);
        assertEquals(((TextItem) a.items.elementAt(0)).position.y, second.position.y, 0.001);
        // The next row starts where the first, as tall as its taller cell, ends.
        LayoutBox next = (LayoutBox) table.rows.elementAt(1);
        assertEquals(first.position.y + first.preferredSize, next.position.y, 0.001);
        assertTrue(first.preferredSize > ((TextItem) a.items.lastElement()).position.y
                - first.position.y);
        // Each line is drawn once, by its row.
        assertEquals(a.items.size() + 2, drawn.size());
        assertEquals("below", drawn.get(drawn.size() - 1));
    }
}

package com.syvinex.zmps.conversion.chart2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A drawing's anchor (column or row plus an offset inside it) placed on the page from the sheet's
 * column widths and row heights, as the chart and picture anchors of both sheet readers use it.
 */
public class TableWriterTest {

    private static TableWriter sheet() {
        return new TableWriter() {
            double getColumnWidth(int column) { return column == 1 ? 200 : 100; }
            double getRowHeight(int row) { return row == 0 ? 40 : 20; }
            void emitCell(int row, int column, Object value, Object formula, int align) {}
            boolean isRowHidden(int row) { return false; }
            boolean isRowNewPage(int row) { return false; }
        };
    }

    @Test
    public void anchorAddsTheEarlierColumnsAndItsShareOfTheColumn() {
        TableWriter w = sheet();
        w.startCol = 5;
        int left = w.scaleWidth(0, 0);
        // columns 0 and 1 (100 + 200) and half of column 2 (512/1024 of 100)
        assertEquals(left + 350, w.scaleWidth(2, 512));
        assertEquals(0, w.startCol);
        assertEquals(3, w.colExtent);
    }

    @Test
    public void rowOffsetIsIn256thsOfTheRow() {
        TableWriter w = sheet();
        w.startRow = 5;
        int top = w.scaleHeight(0, 0);
        // rows 0..2 (40 + 20 + 20) and half of row 3 (128/256 of 20)
        assertEquals(top + 90, w.scaleHeight(3, 128));
        assertEquals(0, w.startRow);
        assertEquals(4, w.rowExtent);
    }
}

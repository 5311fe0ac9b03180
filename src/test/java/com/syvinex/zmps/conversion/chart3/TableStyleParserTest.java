package com.syvinex.zmps.conversion.chart3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A sheet table's built-in style, named as a table part names it, is read from the bundled preset
 * list with the parts the sheet converter paints: the whole table's borders, the header row's
 * bold text on a fill, and the first column's bold text; a part the preset leaves out stays
 * unset.
 */
public class TableStyleParserTest {

    @Test
    public void presetGivesItsTableParts() throws Exception {
        TableStyleParser style = new TableStyleParser("TableStyleMedium2");

        assertNotNull(style.wholeTableStyle.border);
        assertEquals(1, style.wholeTableStyle.font.children.size());
        assertNotNull(style.firstRowStyle.fill);
        assertEquals(2, style.firstRowStyle.font.children.size());
        assertEquals(2, style.firstColumnStyle.font.children.size());
        assertNull(style.firstColumnStyle.fill);
        assertNull(style.lastColumnStyle);
    }
}

package com.syvinex.zmps.conversion.chart2;

import static org.junit.Assert.assertEquals;

import com.syvinex.zmps.conversion.charprops.NumberFormats;

import org.junit.Test;

/**
 * A cell's number as the sheet converters print it: XlsNumberFormatter with the workbook's format
 * code, or a built-in format id through NumberFormats (as SheetConverter calls it).
 */
public class XlsNumberFormatterTest {

    private static XlsNumberFormatter code(double value, String formatCode) {
        return new XlsNumberFormatter(null, null, value, -1, formatCode);
    }

    private static XlsNumberFormatter builtIn(double value, int formatId) {
        return new XlsNumberFormatter(null, new NumberFormats(), value, formatId, null);
    }

    @Test
    public void sectionsChooseByTheSignAndBracketColoursAreKept() {
        String f = "#,##0.00;(#,##0.00);\"zero\"";
        assertEquals("1,234.50", code(1234.5, f).format());
        assertEquals("(1,234.50)", code(-1234.5, f).format());
        assertEquals("zero", code(0, f).format());

        XlsNumberFormatter red = builtIn(-1234.5, 8);   // ($#,##0.00_);[Red]($#,##0.00)
        assertEquals("($1,234.50)", red.format());
        assertEquals(3, red.colorIndex);
        assertEquals(2, red.formatType);
    }

    @Test
    public void builtInNumberFormats() {
        assertEquals("1,234.50", builtIn(1234.5, 4).format());
        assertEquals("1,235", builtIn(1234.5, 3).format());
        assertEquals("1.50E+03", builtIn(1500, 11).format());
        assertEquals("1.23E+07", builtIn(12345678, 11).format());
        assertEquals("-123,456", builtIn(-123456, 3).format());
        assertEquals("00501", code(501, "00000").format());
        assertEquals("123-45-6789", code(123456789, "000\\-00\\-0000").format());

        XlsNumberFormatter percent = builtIn(0.1234, 10);
        assertEquals("12.34%", percent.format());
        assertEquals(8, percent.formatType);

        XlsNumberFormatter accounting = builtIn(1234.5, 44);
        assertEquals("$1,234.50", accounting.format());
        assertEquals(4, accounting.formatType);

        XlsNumberFormatter text = builtIn(7, 49);
        assertEquals("7", text.format());
        assertEquals(16, text.formatType);
    }

    @Test
    public void datesAndTimesFromTheSerialDayCount() {
        XlsNumberFormatter date = builtIn(44197, 14);
        assertEquals("1/1/2021", date.format());
        assertEquals(32, date.formatType);
        assertEquals("1/1/2021 12:00", builtIn(44197.5, 22).format());
        assertEquals("6:00 PM", builtIn(44197.75, 18).format());
        assertEquals("Friday, January 1, 2021", code(44197, "dddd, mmmm d, yyyy").format());
        assertEquals("1-Jan-21", builtIn(44197, 15).format());
        assertEquals("2020-02-29", code(43890, "yyyy-mm-dd").format());
        assertEquals("2000-01-01", code(36526, "yyyy-mm-dd").format());
        // the day count takes 1900 as a leap year
        assertEquals("1900-02-29", code(60, "yyyy-mm-dd").format());
    }

    @Test
    public void generalDropsTrailingZerosAndRoundsToTheColumnWidth() {
        assertEquals("2.5", builtIn(2.5, 0).format());
        assertEquals("3", builtIn(3, 0).format());
        assertEquals("12.345679", builtIn(12.3456789, 0).format());

        // a column 60 wide in a font 10 wide holds (int)(6 - 0.71875) = 5 characters
        XlsNumberFormatter narrow = builtIn(12.3456789, 0);
        narrow.setColumnWidth(60, 10);
        assertEquals("12.35", narrow.format());
    }
}

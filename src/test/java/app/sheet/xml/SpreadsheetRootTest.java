package app.sheet.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * The page setup, margins, page breaks and rows of a worksheet are kept in the fields that the
 * sheet converter reads when it lays out the printed pages.
 */
public class SpreadsheetRootTest {

    private static AttributesImpl attributes(String... nameValues) {
        AttributesImpl a = new AttributesImpl();
        for (int i = 0; i < nameValues.length; i += 2) {
            a.addAttribute("", nameValues[i], nameValues[i], "CDATA", nameValues[i + 1]);
        }
        return a;
    }

    @Test
    public void pageSetupMarginsBreaksAndRowsLandWhereTheConverterReadsThem() throws Exception {
        SpreadsheetRoot sheet = new SpreadsheetRoot(28, ElementId.of(2403));

        ElementHandler setup = sheet.createChild(28, ElementId.of(1661));
        setup.onStartElement("", "pageSetup", "pageSetup",
                attributes("orientation", "landscape", "paperSize", "9", "fitToWidth", "1", "scale", "80"));
        sheet.reportAttachError(28, ElementId.of(1661), setup);

        PageMargins margins = new PageMargins(28, ElementId.of(1659));
        sheet.reportAttachError(28, ElementId.of(1659), margins);
        RowBreaks breaks = new RowBreaks(28, ElementId.of(1879));
        sheet.reportAttachError(28, ElementId.of(1879), breaks);
        ElementHandler rows = sheet.createChild(28, ElementId.of(1975));
        sheet.reportAttachError(28, ElementId.of(1975), rows);

        assertEquals(PageOrientation.LANDSCAPE, sheet.pageSetup.orientation);
        assertEquals(9L, sheet.pageSetup.paperSize.longValue());
        assertEquals(1L, sheet.pageSetup.fitToWidth.longValue());
        assertEquals(80L, sheet.pageSetup.scale.longValue());
        assertSame(margins, sheet.pageMargins);
        assertSame(breaks, sheet.rowBreaks);
        assertTrue(rows instanceof CustomSheetViews);
        assertSame(rows, sheet.sheetContent);
    }

    @Test
    public void sheetProtectionIsBuiltButNotKept() {
        SpreadsheetRoot sheet = new SpreadsheetRoot(28, ElementId.of(2403));
        ElementHandler protection = sheet.createChild(28, ElementId.of(1983));
        sheet.reportAttachError(28, ElementId.of(1983), protection);

        assertTrue(protection instanceof SheetProtection2);
        assertNull(sheet.pageSetup);
    }
}

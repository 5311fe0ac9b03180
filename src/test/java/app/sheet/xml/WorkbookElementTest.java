package app.sheet.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

/**
 * A workbook part parses into the root that the workbook listener reads: its sheets in file
 * order with their names and relationship ids, and its defined names with their sheet scope.
 */
public class WorkbookElementTest {

    private static final String WORKBOOK = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
            + "<fileVersion appName=\"xl\"/><workbookPr defaultThemeVersion=\"124226\"/>"
            + "<bookViews><workbookView xWindow=\"0\" yWindow=\"0\"/></bookViews>"
            + "<sheets><sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/>"
            + "<sheet name=\"Charts\" sheetId=\"2\" r:id=\"rId2\"/></sheets>"
            + "<definedNames><definedName name=\"_xlnm.Print_Area\" localSheetId=\"0\">Sales!$A$1:$D$20</definedName>"
            + "</definedNames><calcPr calcId=\"125725\"/></workbook>";

    private WorkbookElement workbook;

    @Test
    public void sheetsAndDefinedNamesReachTheWorkbookRoot() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                workbook = (WorkbookElement) p.getAncestor(0).handler;
            }
        }, 28, ElementId.of(2399));
        parser.parseStream(new ByteArrayInputStream(WORKBOOK.getBytes("UTF-8")));

        assertEquals(2, workbook.sheets.sheets.size());
        SheetEntry second = workbook.sheets.sheets.get(1);
        assertEquals("Charts", second.name);
        assertEquals("rId2", second.relationId);
        assertEquals(2L, second.sheetId);

        DefinedNameHandler printArea = workbook.definedNames.definedNames.get(0);
        assertEquals("_xlnm.Print_Area", printArea.name);
        assertEquals(0L, printArea.localSheetId.longValue());
        assertEquals("Sales!$A$1:$D$20", printArea.getText());
    }
}

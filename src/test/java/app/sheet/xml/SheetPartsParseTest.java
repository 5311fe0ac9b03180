package app.sheet.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

/**
 * The parts of an XLSX parse, through the markup parser as the converter runs it, into the
 * handlers the sheet converter reads: cells with their cached values, formulas and inline text,
 * merged ranges, rich shared strings and a custom colour palette.
 */
public class SheetPartsParseTest {

    private static final String NS = " xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";

    private Object root;

    private Object parse(String xml, int rootCode) throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                root = p.getAncestor(0).handler;
            }
        }, 28, ElementId.of(rootCode));
        parser.parseStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        return root;
    }

    @Test
    public void cellsKeepCachedResultsFormulasInlineTextAndMerges() throws Exception {
        SpreadsheetRoot sheet = (SpreadsheetRoot) parse("<worksheet" + NS + "><dimension ref=\"A1:D4\"/><sheetData>"
                + "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" s=\"1\"><v>1234.5</v></c>"
                + "<c r=\"C1\"><f>B1*2</f><v>2469</v></c><c r=\"D1\" t=\"inlineStr\"><is><t>note</t></is></c></row>"
                + "</sheetData><mergeCells count=\"1\"><mergeCell ref=\"A3:B4\"/></mergeCells>"
                + "<tableParts count=\"1\"><tablePart r:id=\"rId3\"/></tableParts></worksheet>", 2403);

        Row2 row = sheet.sheetContent.entries.get(0);
        assertEquals(4, row.cells.size());
        assertEquals("1234.5", row.cells.get(1).value);
        assertEquals(1L, row.cells.get(1).style.longValue());
        CellRecord formula = row.cells.get(2);
        assertNotNull(formula.formula);
        assertEquals("2469", formula.value);
        assertEquals("note", row.cells.get(3).inlineString.text12);
        assertEquals("A3:B4", sheet.mergeCells.refs.get(0).ref);
        assertNotNull(sheet.tableParts);
    }

    @Test
    public void sharedStringsKeepPlainAndRichText() throws Exception {
        CountedList strings = (CountedList) parse("<sst" + NS + " count=\"2\" uniqueCount=\"2\"><si><t>Name</t></si>"
                + "<si><r><rPr><b/></rPr><t>Bold</t></r><r><t xml:space=\"preserve\"> rest</t></r></si></sst>", 2085);

        assertEquals("Name", strings.countedItems.get(0).text12);
        PivotAreaParser rich = strings.countedItems.get(1);
        assertEquals("Bold", rich.areas.get(0).text11);
        assertEquals(" rest", rich.areas.get(1).text11);
    }

    @Test
    public void customPaletteReachesTheStyleSheet() throws Exception {
        StyleSheetParts styles = (StyleSheetParts) parse("<styleSheet" + NS + "><colors><indexedColors>"
                + "<rgbColor rgb=\"FF000000\"/><rgbColor rgb=\"FF3366FF\"/></indexedColors></colors></styleSheet>", 2136);

        assertEquals(2, styles.colors.child.colors.size());
        assertEquals((byte) 0x66, styles.colors.child.colors.get(1).rgb[2]);
    }
}

package com.syvinex.zmps.conversion.chart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvinex.metrics.DataException;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.charprops.CompoundFileReader;
import com.syvinex.zmps.conversion.opc.OpcPackage;
import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.postscript.TextStyle;
import com.syvinex.zmps.conversion.presets.FontTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

/**
 * The office engine's Excel jobs, started as OfficeDocumentLoader starts them: an XLSX workbook
 * (WorkbookReader, SheetConverter) and an XLS workbook (SheetLoader, SheetLayout) reach the
 * output with their values as the number formats show them; Excel 95 and encrypted XLS files
 * are refused.
 */
public class WorkbookJobsTest {

    /** The text the output was given, in order, the number of lines it drew and of pages it started. */
    private final List<String> drawn = new ArrayList<>();
    private int lines, pages;
    /** The colours that boxes were filled with, in order. */
    private final List<Integer> fills = new ArrayList<>();
    /** The shapes filled: each one's colour, the centre it was drawn about (the last translation) and its width's scale. */
    private final List<double[]> shapes = new ArrayList<>();
    private int colour;
    private double[] at = new double[3];
    private PostScriptOutput out;
    /** Where each text was drawn (the output's point when it was given). */
    private final List<int[]> textAt = new ArrayList<>();
    private final int[] pos = new int[2];
    /** The size of each text drawn, in twips. */
    private final List<Integer> sizes = new ArrayList<>();
    /** The colour of each line drawn. */
    private final List<Integer> lineColours = new ArrayList<>();
    /** The outlines stroked: each one's colour and the centre it was drawn about. */
    private final List<double[]> strokes = new ArrayList<>();
    /** A chart frame's place in its anchor (xdr:xfrm): Excel writes zeros. */
    private String frame = "<a:off x=\"0\" y=\"0\"/><a:ext cx=\"0\" cy=\"0\"/>";

    @Before
    public void setUp() {
        Settings.resetFontMapper(null);
        out = (PostScriptOutput) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PostScriptOutput.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "lookupFont":
                            for (FontDescriptor f : new FontTable().fonts)
                                if (f.getName().equalsIgnoreCase((String) args[0]))
                                    return f.newInstance();
                            return null;
                        case "matchFont":
                            // An XLS chart's text names no font: it takes the output's default face.
                            String family = ((TextStyle) args[0]).getRequestedTargetFontName();
                            return Settings.getFontMapper().findFont(family != null ? family : "Arial", null, (PostScriptOutput) proxy).style;
                        case "textOut":
                            drawn.add((String) args[0]);
                            textAt.add(pos.clone());
                            sizes.add(((TextStyle) args[1]).getFontSizeTwips());
                            break;
                        case "moveTo":
                            pos[0] = (Integer) args[0];
                            pos[1] = (Integer) args[1];
                            break;
                        case "drawLine":
                            lines++;
                            lineColours.add(colour);
                            break;
                        case "pageStart":
                            pages++;
                            break;
                        case "setRGBColor":
                            colour = (Integer) args[0];
                            break;
                        case "translate":
                            at = new double[] { (Double) args[0], (Double) args[1], 0 };
                            break;
                        case "scale":
                            at[2] = (Double) args[0];
                            break;
                        case "fill":
                            shapes.add(new double[] { colour, at[0], at[1], at[2] });
                            break;
                        case "stroke":
                            strokes.add(new double[] { colour, at[0], at[1] });
                            break;
                        case "drawSimpleBox":
                            fills.add((Integer) args[6]);
                            break;
                    }
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? (Object) Boolean.FALSE : r == short.class ? (Object) (short) 0
                            : r == int.class ? (Object) 0 : r == double.class ? (Object) 0.0 : r == float.class ? (Object) 0f
                            : r == long.class ? (Object) 0L : null;
                });
    }

    private static final String MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    private static final String ML = "application/vnd.openxmlformats-officedocument.spreadsheetml.";

    private static String sheet(String dimension, String rows, String extra) {
        return "<worksheet xmlns=\"" + MAIN + "\"><dimension ref=\"" + dimension + "\"/>"
                + "<sheetViews><sheetView tabSelected=\"1\" workbookViewId=\"0\"/></sheetViews>"
                + "<cols><col min=\"1\" max=\"3\" width=\"14\" customWidth=\"1\"/></cols><sheetData>" + rows
                + "</sheetData>" + extra + "<pageMargins left=\"0.7\" right=\"0.7\" top=\"0.75\" bottom=\"0.75\""
                + " header=\"0.3\" footer=\"0.3\"/></worksheet>";
    }

    /** Two selected sheets: formatted numbers with a fill and borders, dates, a formula's cached result, a merged title;
     *  each further name and text given adds that part or takes the place of the part of that name. */
    private static File xlsx(String... more) throws Exception {
        String rel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
        String[][] parts = {
            { "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"" + ML + "sheet.main+xml\"/>"
                + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"" + ML + "worksheet+xml\"/>"
                + "<Override PartName=\"/xl/worksheets/sheet2.xml\" ContentType=\"" + ML + "worksheet+xml\"/>"
                + "<Override PartName=\"/xl/styles.xml\" ContentType=\"" + ML + "styles+xml\"/>"
                + "<Override PartName=\"/xl/sharedStrings.xml\" ContentType=\"" + ML + "sharedStrings+xml\"/>"
                + "<Override PartName=\"/xl/theme/theme1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.theme+xml\"/>"
                + "</Types>" },
            { "_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"" + rel + "officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>" },
            { "xl/workbook.xml", "<workbook xmlns=\"" + MAIN + "\" xmlns:r=\"" + rel.substring(0, rel.length() - 1)
                + "\"><sheets><sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/><sheet name=\"Notes\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>" },
            { "xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"" + rel + "worksheet\" Target=\"worksheets/sheet1.xml\"/>"
                + "<Relationship Id=\"rId2\" Type=\"" + rel + "worksheet\" Target=\"worksheets/sheet2.xml\"/>"
                + "<Relationship Id=\"rId3\" Type=\"" + rel + "styles\" Target=\"styles.xml\"/>"
                + "<Relationship Id=\"rId4\" Type=\"" + rel + "sharedStrings\" Target=\"sharedStrings.xml\"/>"
                + "<Relationship Id=\"rId5\" Type=\"" + rel + "theme\" Target=\"theme/theme1.xml\"/></Relationships>" },
            // The theme's colours, as Excel's default theme has them (dark 1 black, light 1 white).
            { "xl/theme/theme1.xml", "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" name=\"Office Theme\"><a:themeElements>"
                + "<a:clrScheme name=\"Office\"><a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1><a:lt1><a:sysClr val=\"window\" lastClr=\"FFFFFF\"/></a:lt1>"
                + "<a:dk2><a:srgbClr val=\"44546A\"/></a:dk2><a:lt2><a:srgbClr val=\"E7E6E6\"/></a:lt2><a:accent1><a:srgbClr val=\"4472C4\"/></a:accent1>"
                + "<a:accent2><a:srgbClr val=\"ED7D31\"/></a:accent2><a:accent3><a:srgbClr val=\"A5A5A5\"/></a:accent3><a:accent4><a:srgbClr val=\"FFC000\"/></a:accent4>"
                + "<a:accent5><a:srgbClr val=\"5B9BD5\"/></a:accent5><a:accent6><a:srgbClr val=\"70AD47\"/></a:accent6><a:hlink><a:srgbClr val=\"0563C1\"/></a:hlink>"
                + "<a:folHlink><a:srgbClr val=\"954F72\"/></a:folHlink></a:clrScheme></a:themeElements></a:theme>" },
            { "xl/sharedStrings.xml", "<sst xmlns=\"" + MAIN + "\"><si><t>Region</t></si><si><t>North</t></si>"
                + "<si><t>South</t></si><si><t>Total</t></si><si><t>Second sheet text</t></si></sst>" },
            { "xl/styles.xml", "<styleSheet xmlns=\"" + MAIN + "\"><numFmts count=\"1\"><numFmt numFmtId=\"164\" formatCode=\"yyyy-mm-dd\"/></numFmts>"
                + "<fonts count=\"1\"><font><sz val=\"11\"/><name val=\"Calibri\"/></font></fonts>"
                + "<fills count=\"3\"><fill><patternFill patternType=\"none\"/></fill><fill><patternFill patternType=\"gray125\"/></fill>"
                + "<fill><patternFill patternType=\"solid\"><fgColor rgb=\"FFFFFF00\"/><bgColor indexed=\"64\"/></patternFill></fill></fills>"
                + "<borders count=\"2\"><border/><border><left style=\"thin\"/><right style=\"thin\"/><top style=\"medium\"/><bottom style=\"thin\"/></border></borders>"
                + "<cellXfs count=\"4\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/>"
                + "<xf numFmtId=\"4\" fontId=\"0\" fillId=\"2\" borderId=\"1\" applyNumberFormat=\"1\" applyFill=\"1\" applyBorder=\"1\"/>"
                + "<xf numFmtId=\"164\" fontId=\"0\" fillId=\"0\" borderId=\"0\" applyNumberFormat=\"1\"/>"
                + "<xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" applyAlignment=\"1\"><alignment wrapText=\"1\"/></xf></cellXfs></styleSheet>" },
            { "xl/worksheets/sheet1.xml", sheet("A1:C5",
                "<row r=\"1\" spans=\"1:3\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" t=\"s\"><v>0</v></c><c r=\"C1\" t=\"s\"><v>0</v></c></row>"
                + "<row r=\"2\" spans=\"1:3\"><c r=\"A2\" t=\"s\"><v>1</v></c><c r=\"B2\" s=\"1\"><v>1234.5</v></c><c r=\"C2\" s=\"2\"><v>45306</v></c></row>"
                + "<row r=\"3\" spans=\"1:3\"><c r=\"A3\" t=\"s\"><v>2</v></c><c r=\"B3\" s=\"1\"><v>987.25</v></c><c r=\"C3\" s=\"2\"><v>45307</v></c></row>"
                + "<row r=\"4\" spans=\"1:3\"><c r=\"A4\" t=\"s\"><v>3</v></c><c r=\"B4\" s=\"1\"><f>SUM(B2:B3)</f><v>2221.75</v></c></row>", 
                "<mergeCells count=\"1\"><mergeCell ref=\"A1:C1\"/></mergeCells>") },
            { "xl/worksheets/sheet2.xml", sheet("A1", "<row r=\"1\" spans=\"1:3\"><c r=\"A1\" t=\"s\"><v>4</v></c></row>", "") },
        };
        Map<String, String> all = new LinkedHashMap<>();
        for (String[] part : parts)
            all.put(part[0], part[1]);
        for (int i = 0; i < more.length; i += 2)
            all.put(more[i], more[i + 1]);
        File file = File.createTempFile("workbook", ".xlsx");
        file.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, String> part : all.entrySet()) {
                zip.putNextEntry(new ZipEntry(part.getKey()));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + part.getValue()).getBytes("UTF-8"));
            }
        }
        return file;
    }

    private static byte[] xls() throws Exception {
        // A workbook saved as BIFF8 (two sheets, the first selected), read from the project.
        return Files.readAllBytes(new File("src/test/data/workbook.xls").toPath());
    }

    /** An XLS workbook's Workbook stream, read from its compound file. */
    private void printXls(byte[] file) throws Exception {
        CompoundFileReader compound = new CompoundFileReader(new ByteArrayInputStream(file));
        new SheetLoader(compound, compound.getStream("Workbook"), out, 0.0);
    }

    @Test(timeout = 60000)
    public void anXlsxWorkbookPrintsBothSheetsWithTheirFormattedValues() throws Exception {
        OpcPackage workbook = new OpcPackage(xlsx().getPath());
        new WorkbookReader(workbook, workbook.findRelationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"), out);

        // #,##0.00, the date format from the serial, the formula's cached result, the merged
        // title once, then the second sheet; each value whole on its line.
        assertEquals(List.of("Region", "North", "1,234.50", "2024-01-15", "South", "987.25", "2024-01-16", "Total",
                "2,221.75", "Second sheet text"), drawn);
        // Each sheet starts its own page; the text in the workbook's 11 pt font.
        assertEquals(2, pages);
        assertEquals(220, (int) sizes.get(0));
        // The bordered cells' edges, and their solid fill in yellow (red in the low byte).
        assertTrue(lines >= 12);
        assertEquals(List.of(0x00FFFF, 0x00FFFF, 0x00FFFF), fills);
    }

    @Test(timeout = 60000)
    public void aWorkbookWithColumnAndRowPrintTitlesPrints() throws Exception {
        OpcPackage workbook = new OpcPackage(xlsx("xl/workbook.xml", "<workbook xmlns=\"" + MAIN + "\" xmlns:r=\""
                + "http://schemas.openxmlformats.org/officeDocument/2006/relationships\"><sheets><sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/>"
                + "<sheet name=\"Notes\" sheetId=\"2\" r:id=\"rId2\"/></sheets><definedNames>"
                + "<definedName name=\"_xlnm.Print_Titles\" localSheetId=\"0\">Sales!$A:$A,Sales!$1:$1</definedName></definedNames></workbook>").getPath());
        new WorkbookReader(workbook, workbook.findRelationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"), out);

        assertTrue(drawn.toString(), drawn.containsAll(List.of("Region", "1,234.50", "2,221.75")));
    }

    @Test(timeout = 60000)
    public void anXlsWorkbookPrintsItsSelectedSheet() throws Exception {
        printXls(xls());

        // A value wider than its column is drawn in pieces.
        assertEquals("RegionAmountWhenNorth1,234.502024-01-15South987.252024-01-16East42.00"
                + "2024-01-17Total2,263.75Merged title", String.join("", drawn));
        assertTrue(lines > 0);
    }

    @Test(timeout = 60000)
    public void aValueWiderThanItsColumnStaysOnOneLineUnlessItsCellWraps() throws Exception {
        // "Second sheet text" is wider than the 14-character column: A1 keeps it on one line, as
        // Excel does; A2's style wraps it.
        OpcPackage workbook = new OpcPackage(xlsx("xl/worksheets/sheet1.xml", sheet("A1:A2",
                "<row r=\"1\" spans=\"1:1\"><c r=\"A1\" t=\"s\"><v>4</v></c></row><row r=\"2\" spans=\"1:1\"><c r=\"A2\" s=\"3\" t=\"s\"><v>4</v></c></row>", "")).getPath());
        new WorkbookReader(workbook, workbook.findRelationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"), out);

        assertEquals("Second sheet text", drawn.get(0));
        List<String> wrapped = drawn.subList(1, drawn.size() - 1);
        assertTrue(drawn.toString(), wrapped.size() > 1);
        assertEquals("Second sheet text", String.join("", wrapped).replace("  ", " "));
    }

    /**
     * Rows as LibreOffice writes them (each with hidden="false", none with spans), two sheets
     * selected: every row of each sheet prints, and its numbers in the General format stand right
     * in their cells, as Excel's general alignment puts them (the shorter starts further right).
     */
    @Test(timeout = 60000)
    public void rowsWithoutSpansAndNotHiddenAllPrintWithTheirNumbersRight() throws Exception {
        String row = "<row r=\"%d\" customHeight=\"false\" hidden=\"false\"><c r=\"A%1$d\" %s</c></row>";
        OpcPackage workbook = new OpcPackage(xlsx("xl/worksheets/sheet1.xml", sheet("A1:A2", String.format(row, 1, "t=\"s\"><v>1</v>")
                + String.format(row, 2, "t=\"s\"><v>2</v>"), ""), "xl/worksheets/sheet2.xml", sheet("A1:A3", String.format(row, 1, "t=\"s\"><v>0</v>")
                + String.format(row, 2, "t=\"n\"><v>12345</v>") + String.format(row, 3, "t=\"n\"><v>7</v>"), "")).getPath());
        new WorkbookReader(workbook, workbook.findRelationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"), out);

        assertEquals(List.of("North", "South", "Region", "12345", "7"), drawn);
        assertTrue(textAt.get(4)[0] > textAt.get(3)[0]);
    }

    /**
     * An XLS bar chart as LibreOffice writes it, its series' data only in the cells that its
     * formulas name (no copy of its own): drawn at its anchor (from column D, 3698 twips into the
     * sheet), its bars as high as the cells' 3 and 5, the value axis to 6, the names under the
     * bars, in the series' colour (its area format's 4472C4, red in the low byte); the cells'
     * numbers stand right in their column.
     */
    @Test(timeout = 60000)
    public void anXlsChartIsDrawnAtItsAnchorFromItsCells() throws Exception {
        printXls(Files.readAllBytes(new File("src/test/data/chart.xls").toPath()));

        assertTrue(drawn.toString(), drawn.containsAll(List.of("0", "3", "6")) && !drawn.contains("0.001"));
        assertTrue(textAt.get(drawn.lastIndexOf("6"))[0] > 3698);
        assertEquals(3, shapes.size());
        assertTrue(shapes.get(1)[1] > 3698 && shapes.get(2)[1] > shapes.get(1)[1] && shapes.get(2)[2] < shapes.get(1)[2]);
        assertTrue(shapes.get(1)[0] == 0xC47244 && shapes.get(2)[0] == 0xC47244);
        assertTrue(textAt.get(drawn.indexOf("5"))[0] > textAt.get(drawn.indexOf("Qty"))[0]);
        // The category names from A2:A3 under their bars: the axis takes its type from its data.
        for (int i = 0; i < 2; i++) {
            int[] name = textAt.get(drawn.lastIndexOf(i == 0 ? "Apples" : "Pears"));
            assertTrue(drawn.toString(), name[0] > 3698 && Math.abs(shapes.get(i + 1)[1] - name[0]) < 400 && name[1] > shapes.get(i + 1)[2]);
        }
    }

    /**
     * chart.xls's chart with its legend on the right, as LibreOffice writes it (Legend record's
     * x, y, dx, dy 0, automatic; no Pos of its own; the series' name only in B1, which its BRAI
     * names): the chart area's frame is automatic, so the plot area's Pos, taken in the Chart
     * record's size, is scaled to the anchor, leaving the legend room: its key and "Qty" stand
     * right of the last bar and inside the chart's frame (the white area, drawn about its centre).
     */
    @Test(timeout = 60000)
    public void anXlsChartsLegendNamesItsSeriesBesideThePlotInsideTheFrame() throws Exception {
        printXls(Files.readAllBytes(new File("src/test/data/chart-legend.xls").toPath()));

        int legend = drawn.lastIndexOf("Qty");
        assertTrue(drawn.toString(), legend > drawn.indexOf("Qty"));
        double frameRight = 2 * shapes.get(0)[1] - 3698;
        double[] key = shapes.get(3);
        assertTrue(key[1] > shapes.get(2)[1] && textAt.get(legend)[0] > key[1] && textAt.get(legend)[0] + 300 < frameRight);
    }

    /** The workbook globals' BOF record: type 0x0809, 16 bytes, BIFF8 (0x0600), globals (5). */
    private static int globalsBof(byte[] file) {
        for (int p = 512; p + 8 < file.length; p++)
            if (file[p] == 0x09 && file[p + 1] == 0x08 && file[p + 2] == 0x10 && file[p + 3] == 0
                    && file[p + 4] == 0 && file[p + 5] == 0x06 && file[p + 6] == 0x05 && file[p + 7] == 0)
                return p;
        return -1;
    }

    @Test
    public void excel95AndEncryptedXlsFilesAreRefused() throws Exception {
        // The globals' BOF (0x0809, 16 bytes) says BIFF5 instead of BIFF8.
        byte[] excel95 = xls();
        int bof = globalsBof(excel95);
        excel95[bof + 5] = 0x05;
        // The record after the BOF becomes a FILEPASS (0x002F) of the same length.
        byte[] encrypted = xls();
        int next = bof + 4 + 16;
        encrypted[next] = 0x2F;
        encrypted[next + 1] = 0x00;
        // Each is refused before a cell is read (Convert then prints the compatibility report).
        for (byte[] file : new byte[][] { excel95, encrypted }) {
            try {
                printXls(file);
                fail("printed");
            } catch (DataException refused) {
                assertEquals(file == excel95 ? "Unsupported MSO file: Probably Excel 95" : "File is encrypted",
                        refused.getMessage());
            }
        }
        assertTrue(drawn.isEmpty());
    }

    private static final String C = "xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";

    private static String series(String colour, String values) {
        return "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/><c:spPr><a:solidFill><a:srgbClr val=\"" + colour + "\"/></a:solidFill></c:spPr>"
                + "<c:cat><c:strRef><c:f>Sales!$A$2:$A$3</c:f><c:strCache><c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>North</c:v></c:pt>"
                + "<c:pt idx=\"1\"><c:v>South</c:v></c:pt></c:strCache></c:strRef></c:cat><c:val><c:numLit><c:ptCount val=\"2\"/>" + values + "</c:numLit></c:val></c:ser>";
    }

    private String anchor(String from, String to, String rel) {
        return "<xdr:twoCellAnchor><xdr:from>" + from + "</xdr:from><xdr:to>" + to + "</xdr:to>"
                + "<xdr:graphicFrame macro=\"\"><xdr:nvGraphicFramePr><xdr:cNvPr id=\"2\" name=\"Chart\"/><xdr:cNvGraphicFramePr/></xdr:nvGraphicFramePr>"
                + "<xdr:xfrm>" + frame + "</xdr:xfrm><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/chart\">"
                + "<c:chart xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:id=\"" + rel + "\"/></a:graphicData></a:graphic></xdr:graphicFrame><xdr:clientData/></xdr:twoCellAnchor>";
    }

    /** A bar chart of the two regions' values 3 and 5, with the title given (a c:title, or none); without
     *  c:crossBetween, as some generators write it, its categories stand between the marks. */
    private static String barChart(String title) {
        return "<c:chartSpace " + C + "><c:chart>" + title + "<c:plotArea><c:layout/><c:barChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/>"
                + series("FF0000", "<c:pt idx=\"0\"><c:v>3</c:v></c:pt><c:pt idx=\"1\"><c:v>5</c:v></c:pt>")
                + "<c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart><c:catAx><c:axId val=\"1\"/><c:axPos val=\"b\"/><c:crossAx val=\"2\"/></c:catAx>"
                + "<c:valAx><c:axId val=\"2\"/><c:axPos val=\"l\"/><c:crossAx val=\"1\"/></c:valAx></c:plotArea></c:chart></c:chartSpace>";
    }

    /** Prints a workbook whose first sheet holds the charts given, anchored over A3:C12, A15:C24, ... */
    private void printCharts(String... charts) throws Exception {
        String rel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
        String rels = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">";
        String cell = "<xdr:col>%d</xdr:col><xdr:colOff>0</xdr:colOff><xdr:row>%d</xdr:row><xdr:rowOff>0</xdr:rowOff>";
        List<String> parts = new ArrayList<>(List.of(
                "xl/worksheets/sheet1.xml", sheet("A1", "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c></row>",
                        "<drawing xmlns:r=\"" + rel.substring(0, rel.length() - 1) + "\" r:id=\"rId1\"/>"),
                "xl/worksheets/_rels/sheet1.xml.rels", rels + "<Relationship Id=\"rId1\" Type=\"" + rel + "drawing\" Target=\"../drawings/drawing1.xml\"/></Relationships>"));
        String anchors = "", chartRels = "";
        for (int i = 0; i < charts.length; i++) {
            anchors += anchor(String.format(cell, 0, 2 + 12 * i), String.format(cell, 3, 12 + 12 * i), "rId" + (i + 1));
            chartRels += "<Relationship Id=\"rId" + (i + 1) + "\" Type=\"" + rel + "chart\" Target=\"../charts/chart" + (i + 1) + ".xml\"/>";
            parts.addAll(List.of("xl/charts/chart" + (i + 1) + ".xml", charts[i]));
        }
        parts.addAll(List.of("xl/drawings/drawing1.xml", "<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\" "
                + C + ">" + anchors + "</xdr:wsDr>", "xl/drawings/_rels/drawing1.xml.rels", rels + chartRels + "</Relationships>"));
        OpcPackage workbook = new OpcPackage(xlsx(parts.toArray(new String[0])).getPath());
        new WorkbookReader(workbook, workbook.findRelationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"), out);
    }

    @Test(timeout = 60000)
    public void anXlsxsBarAndPieChartsAreDrawnInTheirAnchorsCells() throws Exception {
        printCharts(barChart(""), "<c:chartSpace " + C + "><c:chart><c:plotArea><c:layout/><c:pieChart><c:varyColors val=\"0\"/>"
                + series("0000FF", "<c:pt idx=\"0\"><c:v>3</c:v></c:pt><c:pt idx=\"1\"><c:v>1</c:v></c:pt>")
                + "</c:pieChart></c:plotArea></c:chart></c:chartSpace>");

        // The bars in the series' red (red in the low byte) inside the bar chart's cells A3:C12,
        // the pie's two sectors in its blue inside A15:C24 (columns of 1539 twips from the 0.7 in
        // margin, rows of 276 twips from the 0.75 in margin).
        int bars = 0, sectors = 0;
        for (double[] shape : shapes) {
            boolean inColumns = shape[1] > 1008 && shape[1] < 5623;
            if (shape[0] == 0x0000FF && inColumns && shape[2] > 1632 && shape[2] < 4472)
                bars++;
            if (shape[0] == 0xFF0000 && inColumns && shape[2] > 5040 && shape[2] < 7880)
                sectors++;
        }
        assertEquals(2, bars);
        assertEquals(2, sectors);
    }

    @Test(timeout = 60000)
    public void aChartsCategoryNamesPrintUnderTheirBarsAndItsTitleAboveThePlot() throws Exception {
        // The title placed by Excel's manual layout: from 40% of the chart's width, 2% down.
        printCharts(barChart("<c:title><c:tx><c:rich><a:bodyPr/><a:p><a:pPr><a:defRPr sz=\"1400\"/></a:pPr><a:r><a:t>Sales</a:t></a:r></a:p></c:rich></c:tx>"
                + "<c:layout><c:manualLayout><c:xMode val=\"edge\"/><c:yMode val=\"edge\"/><c:x val=\"0.4\"/><c:y val=\"0.02\"/></c:manualLayout></c:layout>"
                + "<c:overlay val=\"0\"/></c:title>"));

        // Each category's name is centred under its bar (its text, some 500 twips wide, starts
        // left of the bar's middle by half its width) and below it; the axis' values 0 to 6 stand
        // left of the bars, each higher than the one before; the title within the chart's cells
        // (from row 3, 1632 twips down), above the top value.
        List<double[]> bars = new ArrayList<>();
        for (double[] shape : shapes)
            if (shape[0] == 0x0000FF)
                bars.add(shape);
        assertEquals(2, bars.size());
        int[] north = textAt.get(drawn.indexOf("North")), south = textAt.get(drawn.indexOf("South"));
        for (int i = 0; i < 2; i++) {
            int[] name = i == 0 ? north : south;
            assertTrue(drawn + " " + name[0], bars.get(i)[1] - name[0] > 150 && bars.get(i)[1] - name[0] < 350);
            assertTrue(name[1] > bars.get(i)[2]);
        }
        int[] title = textAt.get(drawn.indexOf("Sales")), top = textAt.get(drawn.indexOf("6"));
        for (int v = 0; v <= 6; v++) {
            int[] value = textAt.get(drawn.indexOf(String.valueOf(v)));
            assertTrue(value[0] < bars.get(0)[1] - 400 && (v == 0 || value[1] < textAt.get(drawn.indexOf(String.valueOf(v - 1)))[1]));
        }
        assertTrue(title[1] > 1632 && title[1] < top[1] && title[0] > 1008 && title[0] < 5623);
    }


    /**
     * As Excel writes a chart whose title the user deleted: c:autoTitleDeleted, a named series,
     * the axes' text unturned (rot -60000000) and the chart area filled with the theme's
     * background (bg1, light 1).
     */
    @Test(timeout = 60000)
    public void aChartPrintsWithoutItsDeletedTitleOnItsBackgroundWithItsNamesUnderItsBars() throws Exception {
        String unturned = "<c:txPr><a:bodyPr rot=\"-60000000\" vert=\"horz\"/><a:lstStyle/><a:p><a:pPr><a:defRPr sz=\"900\"/></a:pPr><a:endParaRPr lang=\"en-US\"/></a:p></c:txPr>";
        printCharts(barChart("<c:autoTitleDeleted val=\"1\"/>").replace("<c:order val=\"0\"/>", "<c:order val=\"0\"/><c:tx><c:v>Qty</c:v></c:tx>")
                .replace("<c:crossAx val=\"2\"/>", unturned + "<c:crossAx val=\"2\"/>")
                .replace("</c:chart></c:chartSpace>", "</c:chart><c:spPr><a:solidFill><a:schemeClr val=\"bg1\"/></a:solidFill></c:spPr></c:chartSpace>"));

        assertTrue(drawn.toString(), !drawn.contains("Qty"));
        // The chart area in white, nothing in black.
        List<double[]> bars = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        for (double[] shape : shapes) {
            colours.add((int) shape[0]);
            if (shape[0] == 0x0000FF)
                bars.add(shape);
        }
        assertTrue(colours.toString(), colours.contains(0xFFFFFF) && !colours.contains(0));
        int[] north = textAt.get(drawn.indexOf("North")), south = textAt.get(drawn.indexOf("South"));
        for (int i = 0; i < 2; i++) {
            int[] name = i == 0 ? north : south;
            assertTrue(drawn + " " + name[0], bars.get(i)[1] - name[0] > 100 && bars.get(i)[1] - name[0] < 350 && name[1] > bars.get(i)[2]);
        }
    }

    @Test(timeout = 60000)
    public void aPiesLegendAtTheBottomNamesItsSectorsInsideTheChartsCells() throws Exception {
        printCharts("<c:chartSpace " + C + "><c:chart><c:plotArea><c:layout/><c:pieChart><c:varyColors val=\"1\"/>"
                + series("0000FF", "<c:pt idx=\"0\"><c:v>3</c:v></c:pt><c:pt idx=\"1\"><c:v>1</c:v></c:pt>")
                + "</c:pieChart></c:plotArea><c:legend><c:legendPos val=\"b\"/><c:overlay val=\"0\"/></c:legend></c:chart></c:chartSpace>");

        // The category names side by side below the pie, above the chart's last row (A3:C12
        // ends 4392 twips down: rows of 276 twips from the 0.75 in margin).
        int[] north = textAt.get(drawn.indexOf("North")), south = textAt.get(drawn.indexOf("South"));
        assertTrue(north[0] < south[0] && north[1] == south[1]);
        assertTrue(drawn + " " + north[1], north[1] > shapes.get(0)[2] && north[1] < 4392);
    }

    @Test(timeout = 60000)
    public void aBarsValueLabelInsideItsEndIsCentredOnTheBar() throws Exception {
        printCharts(barChart("").replace("<c:cat>", "<c:dLbls><c:dLblPos val=\"inEnd\"/><c:showLegendKey val=\"0\"/>"
                + "<c:showVal val=\"1\"/><c:showCatName val=\"0\"/><c:showSerName val=\"0\"/><c:showPercent val=\"0\"/></c:dLbls><c:cat>"));

        // Each value (a digit some 110 twips wide) starts left of its bar's middle by half its
        // width, inside the bar's upper half.
        List<double[]> bars = new ArrayList<>();
        for (double[] shape : shapes)
            if (shape[0] == 0x0000FF)
                bars.add(shape);
        for (int i = 0; i < 2; i++) {
            int[] value = textAt.get(drawn.lastIndexOf(i == 0 ? "3" : "5"));
            assertTrue(drawn + " " + value[0], bars.get(i)[1] - value[0] > 30 && bars.get(i)[1] - value[0] < 90);
            assertTrue(value[1] < bars.get(i)[2]);
        }
    }

    @Test(timeout = 60000)
    public void aCategoryAxisPrintsItsNamesInItsOwnFontBesideTheAutomaticTitle() throws Exception {
        // The category axis' text is 9 pt; the series has a name, which the plot's automatic
        // layout sets as an 18 pt title.
        String nine = "<c:txPr><a:bodyPr/><a:lstStyle/><a:p><a:pPr><a:defRPr sz=\"900\"/></a:pPr><a:endParaRPr lang=\"en-US\"/></a:p></c:txPr>";
        printCharts(barChart("").replace("<c:order val=\"0\"/>", "<c:order val=\"0\"/><c:tx><c:v>Revenue</c:v></c:tx>")
                .replace("<c:crossAx val=\"2\"/>", nine + "<c:crossAx val=\"2\"/>"));

        assertEquals(360, (int) sizes.get(drawn.indexOf("Revenue")));
        assertEquals(180, (int) sizes.get(drawn.indexOf("North")));
        assertEquals(180, (int) sizes.get(drawn.indexOf("South")));
    }

    /**
     * A bar chart as LibreOffice writes it: the frame's place in the sheet in EMU (not zeros), a
     * plot area without c:layout, the categories on the marks (c:crossBetween midCat) and grey
     * gridlines. It is drawn in its anchor's cells, each bar centred on its mark at an edge of the
     * plot (two halves as wide, the first name further left of its half than the second of its
     * own), the names under them and the gridlines in their colour.
     */
    @Test(timeout = 60000)
    public void aLibreOfficeChartIsDrawnInItsAnchorsCellsWithItsBarsOnTheirMarks() throws Exception {
        frame = "<a:off x=\"2274480\" y=\"190440\"/><a:ext cx=\"5307480\" cy=\"2857680\"/>";
        printCharts(barChart("").replace("<c:layout/>", "").replace("<c:axPos val=\"l\"/><c:crossAx val=\"1\"/>",
                "<c:axPos val=\"l\"/><c:majorGridlines><c:spPr><a:ln w=\"12600\"><a:solidFill><a:srgbClr val=\"D9D9D9\"/></a:solidFill></a:ln>"
                + "</c:spPr></c:majorGridlines><c:crossAx val=\"1\"/><c:crossBetween val=\"midCat\"/>"));

        List<double[]> bars = new ArrayList<>();
        for (double[] shape : shapes)
            if (shape[0] == 0x0000FF && shape[1] > 1008 && shape[1] < 5623 && shape[2] > 1632 && shape[2] < 4472)
                bars.add(shape);
        assertEquals(2, bars.size());
        int[] north = textAt.get(drawn.indexOf("North")), south = textAt.get(drawn.indexOf("South"));
        assertTrue(drawn.toString(), north[0] > 1008 && south[0] < 5623 && north[1] > bars.get(0)[2] && south[1] < 4472);
        assertEquals(bars.get(0)[3], bars.get(1)[3], bars.get(0)[3] / 20);
        assertTrue((bars.get(0)[1] - north[0]) - (bars.get(1)[1] - south[0]) > 400);
        assertTrue(lineColours.toString(), lineColours.contains(0xD9D9D9));
    }

    /**
     * Lines as the file asks for them: the stacked bars' series and the value axis ask for none
     * (a:ln with a:noFill), the category axis for grey, the chart area for a border; the line
     * chart's series line is green.
     */
    @Test(timeout = 60000)
    public void aChartsLinesPrintAsItsFileAsksForThem() throws Exception {
        String grey = "<c:spPr><a:ln><a:solidFill><a:srgbClr val=\"D9D9D9\"/></a:solidFill></a:ln></c:spPr>", none = "<c:majorTickMark val=\"none\"/>";
        String chart = barChart("").replace("<c:axPos val=\"b\"/>", "<c:axPos val=\"b\"/>" + none + grey)
                .replace("<c:axPos val=\"l\"/>", "<c:axPos val=\"l\"/>" + none + "<c:spPr><a:ln><a:noFill/></a:ln></c:spPr>")
                .replace("</c:chart></c:chartSpace>", "</c:chart>" + grey + "</c:chartSpace>");
        printCharts(chart.replace("clustered", "stacked").replace("</a:solidFill></c:spPr>", "</a:solidFill><a:ln><a:noFill/></a:ln></c:spPr>"),
                chart.replace("<c:barChart><c:barDir val=\"col\"/>", "<c:lineChart>").replace("<c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart>", "<c:marker val=\"1\"/><c:axId val=\"1\"/><c:axId val=\"2\"/></c:lineChart>")
                        .replace("</a:solidFill></c:spPr>", "</a:solidFill><a:ln w=\"28575\"><a:solidFill><a:srgbClr val=\"00B050\"/></a:solidFill></a:ln></c:spPr>"));

        // The grey category axes and the green line (red in the low byte); no value axis line.
        assertEquals(List.of(0xD9D9D9, 0xD9D9D9, 0x50B000, 0x50B000), lineColours);
        // Each chart's area and plot area outlined, no bar.
        assertEquals(4, strokes.size());
        for (double[] bar : shapes)
            for (double[] outline : strokes)
                assertTrue(outline[1] != bar[1] || outline[2] != bar[2]);
    }

    /**
     * Dates for categories as LibreOffice writes them: a c:dateAx whose number format is General
     * linked to the source (the dates' own yyyy-mm-dd). Each date prints in the source's format
     * under its bar, and none past the last bar.
     */
    @Test(timeout = 60000)
    public void aDateAxisPrintsItsDatesInTheirOwnFormatUnderTheirBars() throws Exception {
        printCharts(barChart("").replaceAll("<c:cat>.*</c:cat>", "<c:cat><c:numRef><c:f>Sales!\\$A\\$2:\\$A\\$3</c:f><c:numCache>"
                + "<c:formatCode>yyyy-mm-dd</c:formatCode><c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>45292</c:v></c:pt>"
                + "<c:pt idx=\"1\"><c:v>45293</c:v></c:pt></c:numCache></c:numRef></c:cat>")
                .replace("<c:catAx><c:axId val=\"1\"/>", "<c:dateAx><c:axId val=\"1\"/><c:numFmt formatCode=\"General\" sourceLinked=\"1\"/>")
                .replace("</c:catAx>", "<c:baseTimeUnit val=\"days\"/></c:dateAx>"));

        List<double[]> bars = new ArrayList<>();
        for (double[] shape : shapes)
            if (shape[0] == 0x0000FF)
                bars.add(shape);
        List<String> dates = new ArrayList<>();
        for (String text : drawn)
            if (text.startsWith("2024"))
                dates.add(text);
        assertEquals(List.of("2024-01-01", "2024-01-02"), dates);
        for (int i = 0; i < 2; i++) {
            int[] date = textAt.get(drawn.indexOf(dates.get(i)));
            assertTrue(drawn + " " + date[0], bars.get(i)[1] - date[0] > 150 && bars.get(i)[1] - date[0] < 700 && date[1] > bars.get(i)[2]);
        }
    }
}

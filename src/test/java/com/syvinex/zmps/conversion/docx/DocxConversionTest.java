package com.syvinex.zmps.conversion.docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.opc.OpcPackage;
import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.postscript.TextStyle;
import com.syvinex.zmps.conversion.presets.FontTable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A DOCX converted as the package loader converts a print job's (DocxConverter and its converters,
 * the layout): the document's text reaches the output page by page, each run in the format its
 * style chain gives it (document defaults, a paragraph style based on another, the run's own
 * properties), list items with their numbers, table cells side by side and rows one below the
 * other, a PAGE field with its page number, a page break starting the next page, text flowing on
 * past a floating picture, headers and footers once a page as the section gives them.
 */
public class DocxConversionTest {

    private static final String W = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
            + " xmlns:wp=\"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " xmlns:pic=\"http://schemas.openxmlformats.org/drawingml/2006/picture\""
            + " xmlns:m=\"http://schemas.openxmlformats.org/officeDocument/2006/math\"";

    /** A 1 by 1 PNG, and the graphic of a picture cx EMU wide, 914400 EMU (1440 twips) high, that shows it as rId9. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private static String picture(int cx) {
        return "<wp:docPr id=\"1\" name=\"Picture 1\"/><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org"
                + "/drawingml/2006/picture\"><pic:pic><pic:nvPicPr><pic:cNvPr id=\"1\" name=\"p.png\"/><pic:cNvPicPr/>"
                + "</pic:nvPicPr><pic:blipFill><a:blip r:embed=\"rId9\"/><a:stretch><a:fillRect/></a:stretch></pic:blipFill>"
                + "<pic:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"" + cx + "\" cy=\"914400\"/></a:xfrm>"
                + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></pic:spPr></pic:pic></a:graphicData></a:graphic>";
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What the output was asked to draw on the last pass: text, its position and format. */
    private static final class Drawn {
        final String text;
        final int x, y, page;
        final FontInfo font;

        Drawn(String text, int x, int y, int page, FontInfo font) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.page = page;
            this.font = font;
        }
    }

    private final List<Drawn> drawn = new ArrayList<>();
    /** Each box filled on the last pass: x, y, width, height and the colour handed to the output. */
    private final List<double[]> filled = new ArrayList<>();
    /** Each image started on the last pass: x, y (its top left). */
    private final List<int[]> images = new ArrayList<>();
    /** Each hatch drawn on the last pass: its shadow, stroke and flip (cross) flags. */
    private final List<boolean[]> hatched = new ArrayList<>();
    private PostScriptOutput out;
    private DocxConverter converter;

    @Before
    public void setUp() {
        Settings.resetFontMapper(null);
        final int[] at = new int[3];
        out = (PostScriptOutput) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PostScriptOutput.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "lookupFont":
                        for (FontDescriptor f : new FontTable().fonts)
                            if (f.getName().equalsIgnoreCase((String) args[0]))
                                return f.newInstance();
                        return null;
                    case "matchFont":
                        // A family that no font has: FontMapper asks again with no style, then
                        // falls back to its default face.
                        if (args[0] == null)
                            return null;
                        return Settings.getFontMapper().findFont(((TextStyle) args[0])
                                .getRequestedTargetFontName(), null, (PostScriptOutput) proxy).style;
                    case "docStart":
                        // The converter makes a measuring pass first: keep the last pass only.
                        drawn.clear();
                        filled.clear();
                        images.clear();
                        hatched.clear();
                        at[2] = 0;
                        break;
                    case "pageStart":
                        at[2]++;
                        break;
                    case "moveTo":
                        at[0] = (Integer) args[0];
                        at[1] = (Integer) args[1];
                        break;
                    case "textOut":
                        drawn.add(new Drawn((String) args[0], at[0], at[1], at[2], (FontInfo) args[1]));
                        break;
                    case "getSupportedImageFormats":
                        return unnamed.ImageRenderer2.supportedFormats;
                    case "imageStart":
                        images.add(new int[] { (Integer) args[0], (Integer) args[1] });
                        break;
                    case "drawShading":
                        hatched.add(new boolean[] { (Boolean) args[5], (Boolean) args[6], (Boolean) args[7] });
                        break;
                    case "drawSimpleBox":
                        filled.add(new double[] { (Double) args[0], (Double) args[1], (Double) args[2],
                                (Double) args[3], (Integer) args[6], drawn.size() });
                        break;
                    default:
                        break;
                    }
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? (Object) Boolean.FALSE : r == short.class
                            ? (Object) (short) 0 : r == int.class ? (Object) 0 : null;
                });
    }

    private File docx(String body) throws Exception {
        return docx(body, "");
    }

    /**
     * A DOCX whose section carries sectPr (header references) and whose main part relates the
     * parts given as relationship id, type, name and XML (or base64 for a .png).
     */
    private File docx(String body, String sectPr, String... parts) throws Exception {
        File f = File.createTempFile("job", ".docx", folder.getRoot());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/"
                    + "content-types\"><Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-"
                    + "package.relationships+xml\"/><Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-"
                    + "officedocument.wordprocessingml.document.main+xml\"/></Types>");
            put(zip, "_rels/.rels", rels("rId1", "officeDocument", "word/document.xml"));
            List<String> rel = new ArrayList<>(List.of("rId1", "styles", "styles.xml", "rId2",
                    "numbering", "numbering.xml"));
            for (int i = 0; i < parts.length; i += 4) {
                rel.addAll(List.of(parts[i], parts[i + 1], parts[i + 2]));
                zip.putNextEntry(new ZipEntry("word/" + parts[i + 2]));
                zip.write(parts[i + 2].endsWith(".png") ? Base64.getDecoder().decode(parts[i + 3])
                        : parts[i + 3].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            put(zip, "word/_rels/document.xml.rels", rels(rel.toArray(new String[0])));
            put(zip, "word/styles.xml", "<w:styles " + W + "><w:docDefaults><w:rPrDefault><w:rPr>"
                    + "<w:rFonts w:ascii=\"Helvetica\" w:hAnsi=\"Helvetica\"/><w:sz w:val=\"22\"/></w:rPr>"
                    + "</w:rPrDefault></w:docDefaults>"
                    + "<w:style w:type=\"paragraph\" w:default=\"1\" w:styleId=\"Normal\"><w:name w:val=\"Normal\"/>"
                    + "</w:style><w:style w:type=\"paragraph\" w:styleId=\"Title\"><w:basedOn w:val=\"Normal\"/>"
                    + "<w:rPr><w:b/><w:sz w:val=\"36\"/></w:rPr></w:style>"
                    + "<w:style w:type=\"paragraph\" w:styleId=\"Subtitle\"><w:basedOn w:val=\"Title\"/>"
                    + "<w:rPr><w:sz w:val=\"28\"/></w:rPr></w:style><w:style w:type=\"character\" w:styleId=\"Framed\">"
                    + "<w:rPr><w:bdr w:val=\"single\" w:color=\"FF0000\"/></w:rPr></w:style><w:style w:type=\"character\""
                    + " w:styleId=\"Boxed\"><w:basedOn w:val=\"Framed\"/><w:rPr><w:bdr w:val=\"double\"/></w:rPr></w:style>"
                    + "<w:style w:type=\"table\" w:styleId=\"Bands\">"
                    + "<w:tblStylePr w:type=\"firstRow\"><w:trPr><w:trHeight w:val=\"1200\" w:hRule=\"exact\"/>"
                    + "</w:trPr></w:tblStylePr></w:style></w:styles>");
            put(zip, "word/numbering.xml", "<w:numbering " + W + "><w:abstractNum w:abstractNumId=\"0\">"
                    + "<w:lvl w:ilvl=\"0\"><w:start w:val=\"1\"/><w:numFmt w:val=\"decimal\"/>"
                    + "<w:lvlText w:val=\"%1.\"/><w:pPr><w:ind w:left=\"720\" w:hanging=\"360\"/></w:pPr></w:lvl>"
                    + "</w:abstractNum><w:num w:numId=\"1\"><w:abstractNumId w:val=\"0\"/></w:num></w:numbering>");
            put(zip, "word/document.xml", "<w:document " + W + "><w:body>" + body + "<w:sectPr>" + sectPr
                    + "<w:pgSz w:w=\"12240\" w:h=\"15840\"/><w:pgMar w:top=\"1440\" w:right=\"1440\""
                    + " w:bottom=\"1440\" w:left=\"1440\" w:header=\"720\" w:footer=\"720\"/></w:sectPr>"
                    + "</w:body></w:document>");
        }
        return f;
    }

    private static String rels(String... idTypeTarget) {
        StringBuilder s = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/"
                + "package/2006/relationships\">");
        for (int i = 0; i < idTypeTarget.length; i += 3)
            s.append("<Relationship Id=\"").append(idTypeTarget[i]).append("\" Type=\"http://schemas."
                    + "openxmlformats.org/officeDocument/2006/relationships/").append(idTypeTarget[i + 1])
                    .append("\" Target=\"").append(idTypeTarget[i + 2]).append("\"/>");
        return s.append("</Relationships>").toString();
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String p(String paragraphProps, String runProps, String text) {
        return "<w:p><w:pPr>" + paragraphProps + "</w:pPr><w:r><w:rPr>" + runProps + "</w:rPr>"
                + "<w:t xml:space=\"preserve\">" + text + "</w:t></w:r></w:p>";
    }

    private static String item(String text) {
        return p("<w:numPr><w:ilvl w:val=\"0\"/><w:numId w:val=\"1\"/></w:numPr>", "", text);
    }

    private static String cell(String text) {
        return "<w:tc><w:tcPr><w:tcW w:w=\"3000\" w:type=\"dxa\"/></w:tcPr>" + p("", "", text) + "</w:tc>";
    }

    @Test
    public void aDocumentPrintsItsParagraphsListTableAndPageField() throws Exception {
        convert(docx(p("<w:pStyle w:val=\"Title\"/>", "", "Report") + item("First") + item("Second")
                + "<w:tbl><w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/></w:tblPr><w:tblGrid>"
                + "<w:gridCol w:w=\"3000\"/><w:gridCol w:w=\"3000\"/></w:tblGrid>"
                + "<w:tr>" + cell("A1") + cell("B1") + "</w:tr><w:tr>" + cell("A2") + cell("B2") + "</w:tr></w:tbl>"
                + "<w:p><w:r><w:t xml:space=\"preserve\">Page </w:t></w:r><w:r><w:fldChar w:fldCharType=\"begin\"/>"
                + "</w:r><w:r><w:instrText> PAGE </w:instrText></w:r><w:r><w:fldChar w:fldCharType=\"separate\"/>"
                + "</w:r><w:r><w:t>7</w:t></w:r><w:r><w:fldChar w:fldCharType=\"end\"/></w:r></w:p>"));

        List<String> texts = new ArrayList<>();
        for (Drawn d : drawn)
            texts.add(d.text);
        assertEquals(List.of("Report", "1.", "First", "2.", "Second", "A1", "B1", "A2", "B2", "Page ", "1"), texts);
        for (Drawn d : drawn)
            assertEquals(1, d.page);
        // Each list number stands left of its item's text, and the second item is below the first.
        assertTrue(find("1.").x < find("First").x);
        assertTrue(find("First").y < find("Second").y);
        // A row's cells side by side, the next row below, the table below the list.
        assertEquals(find("A1").y, find("B1").y);
        assertTrue(find("A1").x < find("B1").x);
        assertTrue(find("A1").y < find("A2").y);
        assertTrue(find("Second").y < find("A1").y);
    }

    @Test
    public void runFormatFollowsTheStyleChainAndTheRunsOwnProperties() throws Exception {
        convert(docx(p("<w:pStyle w:val=\"Title\"/>", "", "Title")
                + p("<w:pStyle w:val=\"Subtitle\"/>", "", "Subtitle")
                + p("", "<w:i/><w:strike/>", "Body")));

        // Title: bold and 18 pt of its own; Subtitle: based on Title, bold kept, 14 pt of its own;
        // a plain paragraph: the document default 11 pt, with the run's italic and strike.
        FontInfo title = find("Title").font, subtitle = find("Subtitle").font, body = find("Body").font;
        assertEquals(36, title.fontSize);
        assertTrue(title.bold);
        assertEquals(28, subtitle.fontSize);
        assertTrue(subtitle.bold);
        assertEquals(22, body.fontSize);
        assertTrue(!body.bold && body.italic && body.strike);
        assertEquals("Helvetica", body.getRequestedTargetFontName());
    }

    @Test
    public void aRunInACharacterStyleLeavesThatStylesBorderAsItWas() throws Exception {
        convert(docx(p("", "<w:rStyle w:val=\"Boxed\"/>", "Boxed")));

        // The run takes Framed's colour for its border; Boxed's own border still has none.
        assertEquals(null, converter.getStyleByNameAndType("character", "Boxed").runProps.border.color);
    }

    @Test
    public void aCellInsideCustomXmlPrintsBesideTheOtherCellsOfItsRow() throws Exception {
        convert(docx("<w:tbl><w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/></w:tblPr><w:tblGrid><w:gridCol w:w=\"3000\"/>"
                + "<w:gridCol w:w=\"3000\"/></w:tblGrid><w:tr>" + cell("A1") + "<w:customXml w:element=\"c\">"
                + cell("B1") + "</w:customXml></w:tr></w:tbl>"));

        assertEquals(find("A1").y, find("B1").y);
        assertTrue(find("A1").x < find("B1").x);
    }

    @Test
    public void aRowInsideCustomXmlPrintsBelowTheRowBeforeIt() throws Exception {
        String table = "<w:tbl><w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/></w:tblPr><w:tblGrid><w:gridCol w:w=\"3000\"/>"
                + "</w:tblGrid><w:tr>" + cell("R1") + "</w:tr><w:customXml w:element=\"r\"><w:tr>" + cell("R2")
                + "</w:tr></w:customXml></w:tbl>";

        // In the body, and in a content control, where the table is converted as a whole.
        for (String body : new String[] { table, "<w:sdt><w:sdtContent>" + table + "</w:sdtContent></w:sdt>" }) {
            convert(docx(body + p("", "", "After")));
            assertEquals(find("R1").x, find("R2").x);
            assertTrue(find("R1").y < find("R2").y && find("R2").y < find("After").y);
        }
    }

    @Test
    public void aCellInsideAContentControlPrintsBesideTheOtherCellsOfItsRow() throws Exception {
        convert(docx("<w:tbl><w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/></w:tblPr><w:tblGrid><w:gridCol w:w=\"3000\"/>"
                + "<w:gridCol w:w=\"3000\"/></w:tblGrid><w:tr>" + cell("A1") + "<w:sdt><w:sdtContent>" + cell("B1")
                + "</w:sdtContent></w:sdt></w:tr></w:tbl>"));

        assertEquals(find("A1").y, find("B1").y);
        assertTrue(find("A1").x < find("B1").x);
    }

    @Test
    public void aPageBreakPutsTheRestOnTheNextPage() throws Exception {
        convert(docx("<w:p><w:r><w:t>Before</w:t></w:r><w:r><w:br w:type=\"page\"/></w:r>"
                + "<w:r><w:t>After</w:t></w:r></w:p>"));

        assertEquals(1, find("Before").page);
        assertEquals(2, find("After").page);
    }

    @Test
    public void aParagraphThatStartsAPageGoesToTheNextPage() throws Exception {
        convert(docx(p("", "", "Before") + p("<w:pageBreakBefore/>", "", "After")));
        assertEquals(1, find("Before").page);
        assertEquals(2, find("After").page);
    }

    @Test
    public void textAfterAPageBreakInTheSameRunStartsTheNextPage() throws Exception {
        // As Word writes it: the break, then the text in one run; a line break after them stays a
        // line break; a run opening with a line break after a page break.
        convert(docx(p("", "", "One") + "<w:p><w:r><w:br w:type=\"page\"/><w:t>Two</w:t><w:br/>"
                + "<w:t>Below</w:t></w:r></w:p><w:p><w:r><w:br w:type=\"page\"/></w:r><w:r><w:br/>"
                + "<w:t>Three</w:t></w:r></w:p>"));

        assertEquals(1, find("One").page);
        assertEquals(2, find("Two").page);
        assertEquals(2, find("Below").page);
        assertTrue(find("Two").y < find("Below").y);
        assertEquals(3, find("Three").page);
    }

    @Test
    public void textFlowsOnPastAFloatingPictureThatItWrapsAround() throws Exception {
        String xfrm = "<a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"914400\" cy=\"914400\"/></a:xfrm>"
                + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom>";
        String anchor = "<w:p><w:r><w:t>Anchor</w:t></w:r><w:r><w:drawing><wp:anchor distT=\"0\" distB=\"0\""
                + " distL=\"0\" distR=\"0\" simplePos=\"0\" relativeHeight=\"1\" behindDoc=\"0\" locked=\"0\""
                + " layoutInCell=\"1\" allowOverlap=\"1\"><wp:simplePos x=\"0\" y=\"0\"/>"
                + "<wp:positionH relativeFrom=\"column\"><wp:posOffset>3657600</wp:posOffset></wp:positionH>"
                + "<wp:positionV relativeFrom=\"paragraph\"><wp:posOffset>0</wp:posOffset></wp:positionV>"
                + "<wp:extent cx=\"914400\" cy=\"914400\"/><wp:wrapSquare wrapText=\"bothSides\"/>"
                + "<wp:docPr id=\"1\" name=\"Picture 1\"/><a:graphic><a:graphicData"
                + " uri=\"http://schemas.openxmlformats.org/drawingml/2006/picture\"><pic:pic><pic:nvPicPr>"
                + "<pic:cNvPr id=\"1\" name=\"p.png\"/><pic:cNvPicPr/></pic:nvPicPr><pic:blipFill>"
                + "<a:blip r:embed=\"rId9\"/><a:stretch><a:fillRect/></a:stretch></pic:blipFill><pic:spPr>" + xfrm
                + "</pic:spPr></pic:pic></a:graphicData></a:graphic></wp:anchor></w:drawing></w:r></w:p>";
        convert(docx(p("", "", "Before") + anchor + p("", "", "After"), "", "rId9", "image", "media/p.png",
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));

        // The picture's box is placed and wrapped around (square); the text before and after it
        // prints on page 1, in order.
        assertEquals(1, find("Before").page);
        assertEquals(1, find("After").page);
        assertTrue(find("Before").y < find("After").y);
    }

    @Test
    public void anInlinePictureIsDrawnInTheLineAndTheTextAfterItMovesRightByItsWidth() throws Exception {
        // 914400 EMU = 1440 twips wide and high.
        String inline = "<w:r><w:drawing><wp:inline distT=\"0\" distB=\"0\" distL=\"0\" distR=\"0\">"
                + "<wp:extent cx=\"914400\" cy=\"914400\"/><wp:docPr id=\"1\" name=\"Picture 1\"/><a:graphic>"
                + "<a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/picture\"><pic:pic>"
                + "<pic:nvPicPr><pic:cNvPr id=\"1\" name=\"p.png\"/><pic:cNvPicPr/></pic:nvPicPr><pic:blipFill>"
                + "<a:blip r:embed=\"rId9\"/><a:stretch><a:fillRect/></a:stretch></pic:blipFill><pic:spPr>"
                + "<a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"914400\" cy=\"914400\"/></a:xfrm>"
                + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></pic:spPr></pic:pic></a:graphicData>"
                + "</a:graphic></wp:inline></w:drawing></w:r>";
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        convert(docx("<w:p><w:r><w:t>Left</w:t></w:r>" + inline + "<w:r><w:t>Right</w:t></w:r></w:p>", "",
                "rId9", "image", "media/p.png", png));
        Drawn left = find("Left"), right = find("Right");
        List<int[]> pictures = new ArrayList<>(images);
        convert(docx("<w:p><w:r><w:t>Left</w:t></w:r><w:r><w:t>Right</w:t></w:r></w:p>"));
        int plain = find("Right").x;

        // Drawn once where "Right" would stand without it, its bottom on the line's baseline;
        // "Right" stays on that line, moved right by the picture's width (1440 twips).
        assertEquals(1, pictures.size());
        assertEquals(plain, pictures.get(0)[0]);
        assertEquals(left.y - 1440, pictures.get(0)[1]);
        assertEquals(left.y, right.y);
        assertEquals(plain + 1440, right.x);
    }

    @Test
    public void anAnchoredPictureIsDrawnOnceWhereItsPageAndParagraphOffsetsPlaceIt() throws Exception {
        // 2743200 EMU = 4320 twips from the page's left edge, 914400 EMU = 1440 twips below the
        // top of its paragraph (the second on page 2: below one line of 11 pt, 220 twips, at the
        // top margin).
        String anchor = "<w:p><w:r><w:t>Anchor</w:t></w:r><w:r><w:drawing><wp:anchor simplePos=\"0\""
                + " relativeHeight=\"1\" behindDoc=\"0\" locked=\"0\" layoutInCell=\"1\" allowOverlap=\"1\">"
                + "<wp:simplePos x=\"0\" y=\"0\"/><wp:positionH relativeFrom=\"page\"><wp:posOffset>2743200"
                + "</wp:posOffset></wp:positionH><wp:positionV relativeFrom=\"paragraph\"><wp:posOffset>914400"
                + "</wp:posOffset></wp:positionV><wp:extent cx=\"914400\" cy=\"914400\"/><wp:wrapSquare"
                + " wrapText=\"bothSides\"/>" + picture(914400) + "</wp:anchor></w:drawing></w:r></w:p>";
        convert(docx("<w:p><w:r><w:br w:type=\"page\"/></w:r><w:r><w:t>Before</w:t></w:r></w:p>" + anchor + p("", "", "After"),
                "", "rId9", "image", "media/p.png", PNG));

        // Drawn once, at its place (the paragraph's top stands within its 10 twips border band
        // above the margin); the paragraph's text stays at the margin.
        assertEquals(1, images.size());
        assertEquals(4320, images.get(0)[0]);
        assertEquals(1440 + 220 + 1440, images.get(0)[1], 10);
        assertEquals(1440, find("Anchor").x);
        assertEquals(2, find("After").page);
    }

    @Test
    public void anInlinePictureWiderThanTheRoomLeftStartsTheNextLine() throws Exception {
        // 5486400 EMU = 8640 twips wide: less room is left after "Left Left Left" on the 9360
        // twips line.
        String inline = "<w:r><w:drawing><wp:inline distT=\"0\" distB=\"0\" distL=\"0\" distR=\"0\">"
                + "<wp:extent cx=\"5486400\" cy=\"914400\"/>" + picture(5486400) + "</wp:inline></w:drawing></w:r>";
        convert(docx("<w:p><w:r><w:t>Left Left Left</w:t></w:r>" + inline + "<w:r><w:t>Right</w:t></w:r></w:p>", "",
                "rId9", "image", "media/p.png", PNG));
        Drawn left = find("Left Left Left"), right = find("Right");

        // The picture starts the second line at the margin, standing on its baseline; "Right"
        // follows it there.
        assertEquals(1, images.size());
        assertEquals(1440, images.get(0)[0]);
        assertEquals(right.y - 1440, images.get(0)[1]);
        assertEquals(1440 + 8640, right.x);
        assertTrue(right.y > left.y);
    }

    @Test
    public void aPictureLinkedToAFileOnTheDeviceIsNotReadIntoThePrint() throws Exception {
        File linked = folder.newFile("linked.png");
        java.nio.file.Files.write(linked.toPath(), Base64.getDecoder().decode(PNG));
        // The relationship names the file as a link outside the package; the picture links it.
        convert(docx("<w:p><w:r><w:drawing><wp:inline distT=\"0\" distB=\"0\" distL=\"0\" distR=\"0\">"
                + "<wp:extent cx=\"914400\" cy=\"914400\"/>" + picture(914400).replace("r:embed", "r:link")
                + "</wp:inline></w:drawing></w:r></w:p>", "", "rId9", "image",
                linked.toURI() + "\" TargetMode=\"External", ""));

        assertEquals(0, images.size());
    }

    @Test
    public void aTextBoxLaysItsOwnParagraphsOutInsideItsShape() throws Exception {
        String box = "<w:p><w:r><w:t>Before</w:t></w:r><w:r><mc:AlternateContent"
                + " xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\"><mc:Choice"
                + " xmlns:wps=\"http://schemas.microsoft.com/office/word/2010/wordprocessingShape\" Requires=\"wps\">"
                + "<w:drawing><wp:anchor simplePos=\"0\" relativeHeight=\"1\" behindDoc=\"0\" locked=\"0\""
                + " layoutInCell=\"1\" allowOverlap=\"1\"><wp:simplePos x=\"0\" y=\"0\"/><wp:positionH"
                + " relativeFrom=\"page\"><wp:posOffset>2743200</wp:posOffset></wp:positionH><wp:positionV"
                + " relativeFrom=\"page\"><wp:posOffset>3657600</wp:posOffset></wp:positionV><wp:extent cx=\"1828800\""
                + " cy=\"914400\"/><wp:wrapNone/><wp:docPr id=\"2\" name=\"Text Box 2\"/><a:graphic><a:graphicData"
                + " uri=\"http://schemas.microsoft.com/office/word/2010/wordprocessingShape\"><wps:wsp><wps:cNvSpPr"
                + " txBox=\"1\"/><wps:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"1828800\" cy=\"914400\"/></a:xfrm>"
                + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></wps:spPr><wps:txbx><w:txbxContent>"
                + p("", "", "Boxed") + "</w:txbxContent></wps:txbx><wps:bodyPr/></wps:wsp></a:graphicData></a:graphic>"
                + "</wp:anchor></w:drawing></mc:Choice><mc:Fallback><w:pict><v:shape xmlns:v=\"urn:schemas-microsoft-com:vml\""
                + " id=\"Text Box 2\" type=\"#_x0000_t202\" style=\"position:absolute;margin-left:216pt;margin-top:288pt;"
                + "width:144pt;height:72pt;z-index:1;mso-position-horizontal-relative:page;"
                + "mso-position-vertical-relative:page\"><v:textbox><w:txbxContent>" + p("", "", "Boxed")
                + p("", "", "Second paragraph of the box") + "</w:txbxContent></v:textbox></v:shape></w:pict></mc:Fallback></mc:AlternateContent></w:r>"
                + "<w:r><w:t xml:space=\"preserve\"> more</w:t></w:r></w:p>";
        convert(docx(box + p("", "", "After")));

        // Word's own shape (Choice) is left for the VML one (Fallback): a box 144 by 72 pt at 216 and
        // 288 pt from the page's corner. Its paragraphs stand inside it, one below the other,
        // the second wrapping at the box's right edge back to its left.
        Drawn boxed = find("Boxed"), second = find("Second paragraph of the ");
        assertTrue(boxed.x > 4320 && boxed.x < 4320 + 288 && boxed.y > 5760 && boxed.y < 5760 + 400);
        assertEquals(boxed.x, second.x);
        assertEquals(boxed.y + 220, second.y);
        assertTrue(drawn.stream().anyMatch(d -> d.x == boxed.x && d.y == second.y + 220));
        // The body's line goes on after the box as if it were not there.
        assertEquals(find("Before").y, find(" more").y);
        assertEquals(1440 + 648, find(" more").x);
        assertEquals(find("Before").y + 220, find("After").y);
    }

    @Test
    public void everyLineBesideAnAnchoredPictureStartsPastIt() throws Exception {
        // A picture 1440 twips square at the column's top left, text wrapping square around it.
        String anchor = "<w:r><w:drawing><wp:anchor simplePos=\"0\" relativeHeight=\"1\" behindDoc=\"0\" locked=\"0\""
                + " layoutInCell=\"1\" allowOverlap=\"1\"><wp:simplePos x=\"0\" y=\"0\"/><wp:positionH"
                + " relativeFrom=\"column\"><wp:posOffset>0</wp:posOffset></wp:positionH><wp:positionV"
                + " relativeFrom=\"paragraph\"><wp:posOffset>0</wp:posOffset></wp:positionV><wp:extent cx=\"914400\""
                + " cy=\"914400\"/><wp:wrapSquare wrapText=\"bothSides\"/>" + picture(914400) + "</wp:anchor></w:drawing></w:r>";
        convert(docx("<w:p>" + anchor + "<w:r><w:t>" + "word ".repeat(160) + "</w:t></w:r></w:p><w:p><w:r><w:br"
                + " w:type=\"page\"/></w:r><w:r><w:t>Next</w:t></w:r></w:p>", "", "rId9", "image", "media/p.png", PNG));

        // Each line that stands beside it starts right of it (and its wrap distance); the lines
        // below it start at the margin again, as does the next page's first line.
        int bottom = images.get(0)[1] + 1440;
        for (Drawn d : drawn)
            assertTrue(d.text + " at " + d.x + "," + d.y, d.page == 2 || (d.y - 160 < bottom ? d.x >= 1440 + 1440 : d.x >= 1440));
        assertTrue(drawn.stream().anyMatch(d -> d.x == 1440 && d.page == 1));
        assertEquals(2, find("Next").page);
        assertEquals(1440, find("Next").x);
    }

    @Test
    public void aTextBoxInTheLineTakesItsPlaceThereWithItsTextInside() throws Exception {
        convert(docx("<w:p><w:r><w:t>Before</w:t></w:r><w:r><w:pict><v:shape xmlns:v=\"urn:schemas-microsoft-com:vml\""
                + " type=\"#_x0000_t202\" style=\"width:144pt;height:72pt\"><v:textbox><w:txbxContent>"
                + p("", "", "Boxed") + "</w:txbxContent></v:textbox></v:shape></w:pict></w:r>"
                + "<w:r><w:t xml:space=\"preserve\"> more</w:t></w:r></w:p>"));

        // The box (2880 by 1440 twips) stands after "Before" (648 twips) on the line's baseline,
        // its paragraph inside it; the line goes on past it.
        Drawn before = find("Before"), boxed = find("Boxed");
        assertEquals(1440 + 1440, before.y);
        assertTrue(boxed.x > 1440 + 648 && boxed.x < 1440 + 648 + 288 && boxed.y > 1440 && boxed.y < 1440 + 400);
        assertEquals(before.y, find(" more").y);
        assertEquals(1440 + 648 + 2880, find(" more").x);
    }

    @Test
    public void aTextBoxInAGroupStandsWhereTheGroupPlacesIt() throws Exception {
        // The group: 144 by 72 pt at 216 and 288 pt from the page's corner; the box fills it.
        convert(docx("<w:p><w:r><w:t>Before</w:t></w:r><w:r><w:pict><v:group xmlns:v=\"urn:schemas-microsoft-com:vml\""
                + " style=\"position:absolute;margin-left:216pt;margin-top:288pt;width:144pt;height:72pt;"
                + "mso-position-horizontal-relative:page;mso-position-vertical-relative:page\" coordsize=\"2880,1440\">"
                + "<v:shape type=\"#_x0000_t202\" style=\"position:absolute;left:0;top:0;width:2880;height:1440\">"
                + "<v:textbox><w:txbxContent>" + p("", "", "Boxed") + "</w:txbxContent></v:textbox></v:shape></v:group>"
                + "</w:pict></w:r><w:r><w:t xml:space=\"preserve\"> more</w:t></w:r></w:p>"));

        Drawn boxed = find("Boxed");
        assertTrue(boxed.x > 4320 && boxed.x < 4320 + 288 && boxed.y > 5760 && boxed.y < 5760 + 400);
        assertEquals(find("Before").y, find(" more").y);
        assertEquals(1440 + 648, find(" more").x);
    }

    @Test
    public void headersAndFootersPrintOncePerPageInTheirAreasAsTheSectionSays() throws Exception {
        String page = "<w:p><w:r><w:t>One</w:t></w:r><w:r><w:br w:type=\"page\"/></w:r><w:r><w:t>Two</w:t></w:r>"
                + "<w:r><w:br w:type=\"page\"/></w:r><w:r><w:t>Three</w:t></w:r></w:p>";
        String[] parts = { "rId3", "header", "header1.xml", "<w:hdr " + W + ">" + p("", "", "Head") + "</w:hdr>",
                "rId4", "footer", "footer1.xml", "<w:ftr " + W + ">" + p("", "", "Foot") + "</w:ftr>",
                "rId5", "header", "header2.xml", "<w:hdr " + W + ">" + p("", "", "Cover") + "</w:hdr>" };
        String refs = "<w:headerReference w:type=\"default\" r:id=\"rId3\"/>"
                + "<w:footerReference w:type=\"default\" r:id=\"rId4\"/>";

        // The default header and footer on every page, once, above and below the body's text.
        convert(docx(page, refs, parts));
        assertEquals(List.of(1, 2, 3), pages("Head"));
        assertEquals(List.of(1, 2, 3), pages("Foot"));
        assertTrue(find("Head").y < find("One").y && find("One").y < find("Foot").y);
        assertTrue(find("Foot").y > 15840 - 1440);

        // A title page takes the first page header: none on page 1 but the first page's own.
        convert(docx(page, refs + "<w:headerReference w:type=\"first\" r:id=\"rId5\"/><w:titlePg/>", parts));
        assertEquals(List.of(1), pages("Cover"));
        assertEquals(List.of(2, 3), pages("Head"));
        assertEquals(find("Cover").y, find("Head").y);
    }

    /** A paragraph holding an equation (m:oMath) of the parts given, after a run of text. */
    private static String equation(String parts) {
        return "<w:p><w:r><w:t xml:space=\"preserve\">Area </w:t></w:r><m:oMath>" + parts + "</m:oMath></w:p>";
    }

    private static String math(String text) {
        return "<m:r><m:t>" + text + "</m:t></m:r>";
    }

    private static String fraction(String num, String den) {
        return "<m:f><m:num>" + math(num) + "</m:num><m:den>" + math(den) + "</m:den></m:f>";
    }

    @Test
    public void anEquationPrintsItsSuperscriptRaisedAndItsNumeratorAboveTheDenominator() throws Exception {
        convert(docx(equation("<m:sSup><m:e>" + math("x") + "</m:e><m:sup>" + math("2") + "</m:sup></m:sSup>"
                + math("+") + fraction("a+b", "c"))));

        Drawn area = find("Area "), x = find("x"), two = find("2"), plus = find("+"), num = find("a+b"),
                den = find("c");
        // The equation follows the text on its line, left to right: the base, its superscript
        // raised, the operator on the base line, then the fraction, its numerator above the line
        // and its denominator below it, one over the other, the bar between them.
        assertEquals(area.y, x.y);
        assertTrue(area.x < x.x && x.x < two.x && two.x < plus.x && plus.x < num.x);
        assertTrue(two.y < x.y);
        assertEquals(x.y, plus.y);
        assertTrue(num.y < plus.y && plus.y < den.y);
        assertTrue(num.x < den.x && den.x < num.x + 200);
        assertEquals(1, filled.size());
        double[] bar = filled.get(0);
        assertTrue(num.y < bar[1] && bar[1] + bar[3] < plus.y);
    }

    @Test
    public void aFractionsBarIsAsWideAsItsWiderPartAndTheNarrowerStandsCentred() throws Exception {
        convert(docx(equation(fraction("1", "abc") + fraction("abc", "1"))));

        // Two fractions side by side, the second starting where the first's bar ends; each bar as
        // wide as "abc", which starts with it, and "1" the same way in from both bars' ends.
        assertEquals(2, filled.size());
        double[] first = filled.get(0), second = filled.get(1);
        assertEquals(first[2], second[2], 0.01);
        assertEquals(first[0] + first[2], second[0], 0.01);
        Drawn[] ones = drawn.stream().filter(d -> d.text.equals("1")).toArray(Drawn[]::new);
        Drawn[] abcs = drawn.stream().filter(d -> d.text.equals("abc")).toArray(Drawn[]::new);
        assertEquals(Math.round(first[0]), abcs[0].x);
        assertEquals(Math.round(second[0]), abcs[1].x);
        assertTrue(ones[0].x > abcs[0].x + 50);
        assertEquals(ones[0].x - abcs[0].x, ones[1].x - abcs[1].x, 1);
    }

    @Test
    public void aCentredLinesRunsStandSideBySide() throws Exception {
        String runs = "<w:r><w:t xml:space=\"preserve\">Left </w:t></w:r><w:r><w:rPr><w:b/></w:rPr><w:t>Right</w:t></w:r>";
        convert(docx("<w:p><w:pPr><w:jc w:val=\"center\"/></w:pPr>" + runs + "</w:p>"));
        Drawn left = find("Left "), right = find("Right");
        convert(docx("<w:p>" + runs + "</w:p>"));

        // The line is moved in from the margin as a whole: the second run starts where the first
        // ends, as on a line that is not centred.
        assertTrue(left.x > 1440 + 2000);
        assertEquals(find("Right").x - find("Left ").x, right.x - left.x);
    }

    @Test
    public void anAnchoredPictureInTheHeaderIsDrawnOnEveryPage() throws Exception {
        String anchor = "<w:r><w:drawing><wp:anchor simplePos=\"0\" relativeHeight=\"1\" behindDoc=\"0\" locked=\"0\""
                + " layoutInCell=\"1\" allowOverlap=\"1\"><wp:simplePos x=\"0\" y=\"0\"/><wp:positionH"
                + " relativeFrom=\"page\"><wp:posOffset>914400</wp:posOffset></wp:positionH><wp:positionV"
                + " relativeFrom=\"page\"><wp:posOffset>457200</wp:posOffset></wp:positionV><wp:extent cx=\"914400\""
                + " cy=\"914400\"/><wp:wrapNone/>" + picture(914400) + "</wp:anchor></w:drawing></w:r>";
        // The header's picture is the header part's relationship (its own .rels).
        convert(docx("<w:p><w:r><w:t>One</w:t></w:r><w:r><w:br w:type=\"page\"/></w:r><w:r><w:t>Two</w:t></w:r></w:p>",
                "<w:headerReference w:type=\"default\" r:id=\"rId3\"/>", "rId3", "header", "header1.xml",
                "<w:hdr " + W + "><w:p><w:r><w:t>Head</w:t></w:r>" + anchor + "</w:p></w:hdr>", "rId9", "image",
                "media/p.png", PNG, "rId8", "none", "_rels/header1.xml.rels", rels("rId9", "image", "media/p.png")));

        // Once on each page, where the anchor says.
        assertEquals(List.of(1, 2), pages("Head"));
        assertEquals(2, images.size());
        for (int[] at : images)
            assertTrue(at[0] == 1440 && at[1] == 720);
    }

    /** The pages that a text is drawn on, once for each time. */
    private List<Integer> pages(String text) {
        List<Integer> on = new ArrayList<>();
        for (Drawn d : drawn)
            if (d.text.equals(text))
                on.add(d.page);
        return on;
    }

    @Test
    public void aParagraphInAFamilyWithoutMetricsBreaksWhereItsSubstitutesWidthsSay() throws Exception {
        String text = "The quick brown fox jumps over the lazy dog while the wide field keeps on running far away to the west";
        convert(docx(p("", "<w:rFonts w:ascii=\"Times New Roman\" w:hAnsi=\"Times New Roman\"/><w:sz w:val=\"24\"/>", text)
                + p("", "<w:rFonts w:ascii=\"Calibri\" w:hAnsi=\"Calibri\"/><w:sz w:val=\"24\"/>", text)));

        // Times New Roman measures with Times (the substitution table's face for it): the first
        // line of 12 pt holds "... away to " (9272 of the 9360 twips), "the" would pass the margin.
        // Calibri measures with Nimbus Sans L (the family that the same multi-master file draws):
        // its wider line ends after "far ".
        assertEquals("The quick brown fox jumps over the lazy dog while the wide field keeps on running far away to ",
                drawn.get(0).text);
        assertTrue(drawn.get(1).text.startsWith("th"));
        Drawn calibri = find("The quick brown fox jumps over the lazy dog while the wide field keeps on running far ");
        // Each next line stands one line height lower, and the next paragraph below both.
        assertEquals(drawn.get(0).y + 240, drawn.get(1).y);
        assertTrue(calibri.y > drawn.get(1).y);
        assertTrue(find("aw").y > calibri.y);
    }

    @Test
    public void aShadedCellIsFilledWithItsColourBehindItsText() throws Exception {
        convert(docx("<w:tbl><w:tblGrid><w:gridCol w:w=\"3000\"/><w:gridCol w:w=\"3000\"/></w:tblGrid><w:tr>"
                + "<w:tc><w:tcPr><w:tcW w:w=\"3000\" w:type=\"dxa\"/><w:shd w:val=\"clear\" w:color=\"auto\""
                + " w:fill=\"FF0000\"/></w:tcPr>" + p("", "", "Red") + "</w:tc>" + cell("Plain") + "</w:tr></w:tbl>"));

        // One box, the shaded cell's, in red (the output takes colours with red in the low
        // byte), drawn before the cell's text and around it; the plain cell is not filled.
        assertEquals(1, filled.size());
        double[] box = filled.get(0);
        assertEquals(0x0000FF, (int) box[4]);
        assertEquals(0, (int) box[5]);
        Drawn red = find("Red");
        assertTrue(box[0] <= red.x && red.x < box[0] + box[2] && find("Plain").x >= box[0] + box[2]);
        assertTrue(box[1] <= red.y && red.y <= box[1] + box[3]);
    }

    @Test
    public void aSectionWhoseEndnotesNumberOnWithoutAStartPrints() throws Exception {
        convert(docx(p("", "", "Body"), "<w:endnotePr><w:numRestart w:val=\"continuous\"/></w:endnotePr>"));

        assertEquals(1, find("Body").page);
    }

    @Test
    public void aCellShadedWithAHorizontalCrossIsHatchedAcrossNotInStripes() throws Exception {
        convert(docx("<w:tbl><w:tblGrid><w:gridCol w:w=\"3000\"/></w:tblGrid><w:tr><w:tc><w:tcPr>"
                + "<w:tcW w:w=\"3000\" w:type=\"dxa\"/><w:shd w:val=\"horzCross\" w:color=\"000000\""
                + " w:fill=\"FFFFFF\"/></w:tcPr>" + p("", "", "Cross") + "</w:tc></w:tr></w:tbl>"));

        // One hatch, its lines crossed (the flip flag) as horizontal stripes' are not.
        assertEquals(1, hatched.size());
        assertTrue(hatched.get(0)[2]);
    }

    @Test
    public void onlyTheFirstRowTakesTheFirstRowHeightOfItsTableStyle() throws Exception {
        convert(docx("<w:tbl><w:tblPr><w:tblStyle w:val=\"Bands\"/></w:tblPr><w:tblGrid><w:gridCol w:w=\"3000\"/>"
                + "</w:tblGrid><w:tr>" + cell("R1") + "</w:tr><w:tr>" + cell("R2") + "</w:tr><w:tr>" + cell("R3")
                + "</w:tr></w:tbl>"));

        // The style's first row is exactly 1200 twips high; the rows below it, one line each, less.
        assertEquals(1200, find("R2").y - find("R1").y);
        assertTrue(find("R3").y - find("R2").y < 1200);
    }

    private Drawn find(String text) {
        for (Drawn d : drawn)
            if (d.text.equals(text))
                return d;
        fail("not drawn: " + text);
        return null;
    }

    /** As the package loader converts a DOCX: its main part, found by the package's relationship. */
    private void convert(File f) throws Exception {
        OpcPackage pkg = new OpcPackage(f.getPath());
        try {
            converter = new DocxConverter(pkg, pkg.findRelationship("http://schemas.openxmlformats.org/officeDocument/"
                    + "2006/relationships/officeDocument"), out);
        } finally {
            pkg.close();
            // The job's end closes the last page (Convert.jobEnd).
            LayoutContext.shutdown();
        }
    }
}

package com.syveza.directoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.syveza.android.logger.AndroidLogger;
import com.syvinex.zmps.conversion.charprops.CompoundFileReaderTest;

import unnamed.DriverInit;
import unnamed.FontCacheRequest;
import unnamed.FontRegistryBase;
import unnamed.FontSubstitutionTable2;
import unnamed.FontSubstitutions;
import unnamed.JobSettings;
import unnamed.LogFacade;
import unnamed.PageWriter;
import unnamed.PclXlDriver;
import unnamed.PdfDocPrintThread;
import unnamed.PdfDocumentTest;
import unnamed.PostScriptWriter;
import unnamed.PrintDriver;
import unnamed.PrintEngineBridge;
import unnamed.PrintConfig;
import unnamed.PrintThread;
import unnamed.PrintThreadSpec;
import unnamed.RasterJob;
import unnamed.SettingsFacade;

/**
 * The office print path as the app's office print thread takes it: PrintEngineBridge finds
 * DirectOfficeImpl by name, which converts a DOCX (Convert, OfficeDocumentLoader, DocxConverter,
 * the layout engine) into PrintEngineGlue and so into the print engine's PostScript pages; an XLSX
 * (WorkbookReader, SheetConverter) and a PPTX (slide/ConversionContext) take the same path. A PDF
 * goes through PdfDocPrintThread into the same driver, for the fonts both paths draw with.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficePrintPathTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /** The driver that the job goes to; PostScript, whose pages Ghostscript renders, when null. */
    private PrintDriver driver;

    private static void put(final ZipOutputStream zip, final String name, final String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** One paragraph on a letter page with one-inch margins. */
    private File docx() throws Exception {
        return docx("<w:p><w:r><w:t>Hello office path</w:t></w:r></w:p>");
    }

    /** The paragraphs given on a letter page with one-inch margins. */
    private File docx(final String paragraphs) throws Exception {
        final File file = folder.newFile("letter.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "[Content_Types].xml", "<?xml version=\"1.0\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>");
            put(zip, "_rels/.rels", "<?xml version=\"1.0\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>");
            put(zip, "word/document.xml", "<?xml version=\"1.0\"?><w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + paragraphs + "<w:sectPr><w:pgSz w:w=\"12240\" w:h=\"15840\"/><w:pgMar w:top=\"1440\" w:right=\"1440\" w:bottom=\"1440\" w:left=\"1440\"/></w:sectPr>"
                    + "</w:body></w:document>");
        }
        return file;
    }

    private BufferedImage[] render(final byte[] ps, final int pages) throws Exception {
        final File in = folder.newFile("job.ps");
        Files.write(in.toPath(), ps);
        final File png = new File(folder.getRoot(), "page-%d.png");
        final Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=png16m", "-r50",
                "-sOutputFile=" + png.getPath(), in.getPath()).redirectErrorStream(true).start();
        final InputStream log = gs.getInputStream();
        final String text = new String(log.readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(text, 0, gs.waitFor());
        assertTrue(pages + " pages", new File(folder.getRoot(), "page-" + pages + ".png").exists()
                && !new File(folder.getRoot(), "page-" + (pages + 1) + ".png").exists());
        final BufferedImage[] images = new BufferedImage[pages];
        for (int i = 0; i < pages; i++)
            images[i] = ImageIO.read(new File(folder.getRoot(), "page-" + (i + 1) + ".png"));
        return images;
    }

    private static int darkIn(final BufferedImage image, final int x0, final int y0, final int x1, final int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if ((image.getRGB(x, y) & 0xFF) < 128)
                    n++;
        return n;
    }

    /** What the app's start sets up (settings, logging, the font cache, the drivers), then OfficeXPrintThread's call. */
    private BufferedImage print(final File file) throws Exception {
        return print(file, 1)[0];
    }

    private BufferedImage[] print(final File file, final int pages) throws Exception {
        // What the app's start sets up: settings, logging, the font cache and the drivers.
        SettingsFacade.setDelegate(new PrintConfig());
        LogFacade.setDelegate(new AndroidLogger());
        final String temp = folder.newFolder("tmp").getPath() + File.separator;
        final FontSubstitutionTable2 subs = new FontSubstitutionTable2();
        subs.loadFontTables(null, null);
        new FontCacheRequest(Arrays.asList("/system/fonts/", temp + "fonts" + File.separator), temp + "FontCache" + File.separator,
                FontSubstitutions.fontEntries, FontSubstitutions.fontAliases, subs).reset();
        FontRegistryBase.initFontLists();
        DriverInit.initDrivers(2);
        PrintEngineBridge.initAndroidAWTShim();
        final PrintDriver driver = this.driver != null ? this.driver : new PostScriptWriter(3, false);
        driver.setPageWriter((PageWriter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PageWriter.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "writeByte": bytes.write((Byte) args[0]); return null;
                    case "write": bytes.write((byte[]) args[0]); return null;
                    case "writeBytes": bytes.write((byte[]) args[0], 0, (Integer) args[1]); return null;
                    case "isOpen": return true;
                    default: return null;
                    }
                }));
        driver.setPaperSizes(new short[] { 1 });
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        final RasterJob job = new RasterJob(driver);

        if (file.getName().endsWith(".pdf")) {
            // PrintManager's thread for a PDF.
            final PdfDocPrintThread thread = new PdfDocPrintThread();
            thread.setJob(new PrintThread.PrintJobSpec(new PrintThreadSpec(1, PdfDocPrintThread.class), file.getPath(), file.getName(), file.getName()), settings);
            thread.setPrinter(job, null);
            thread.run();
            return render(bytes.toByteArray(), pages);
        }
        // OfficeXPrintThread's call: a package job.
        assertTrue(PrintEngineBridge.isAvailable());
        assertTrue(PrintEngineBridge.print(file.getPath(), file.getName().endsWith("x"), file.getName(), job, settings));
        job.close();
        return this.driver != null ? null : render(bytes.toByteArray(), pages);
    }

    @Test
    public void aDocxPrintsItsTextOnOnePage() throws Exception {
        final BufferedImage page = print(docx());

        // At 50 dpi the line of text starts one inch (50 px) in and one inch down.
        assertTrue(darkIn(page, 50, 45, 120, 60) > 20);
        assertEquals(0, darkIn(page, 0, 100, page.getWidth(), page.getHeight()));
    }

    @Test
    public void aDocxOnPclXlDrawsItsTextWhereItStands() throws Exception {
        driver = new PclXlDriver("PCLXL");
        print(docx(), 1);

        // Each glyph's outline starts at a SetCursor (0x6b) whose Point (0xf8 0x4c) is a uint16
        // pair (0xd1), in 600 dpi units: the line of text one inch in and one inch down.
        final ByteBuffer job = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        int starts = 0;
        for (int i = 7; i < job.limit(); i++)
            if (job.get(i) == 0x6b && job.get(i - 1) == 0x4c && job.get(i - 2) == (byte) 0xf8 && job.get(i - 7) == (byte) 0xd1) {
                final int x = job.getShort(i - 6), y = job.getShort(i - 4);
                assertTrue(x + "," + y, x >= 590 && x < 1440 && y >= 540 && y < 720);
                starts++;
            }
        assertTrue(starts + " outlines", starts > 10);
    }

    @Test
    public void aBoldRunPrintsInTheBoldFaceAndAnItalicOneSlanted() throws Exception {
        final String run = "<w:p><w:r><w:rPr>%s<w:sz w:val=\"48\"/></w:rPr><w:t>HELLO HELLO</w:t></w:r></w:p>";
        final BufferedImage page = print(docx(String.format(run, "") + String.format(run, "<w:b/>") + String.format(run, "<w:i/>")));

        // Three 24 pt lines, some 17 px apart at 50 dpi: the bold face's strokes carry more ink
        // than the regular line's, the italic's (the regular face slanted) less than the bold's.
        final int regular = darkIn(page, 40, 45, 300, 64);
        final int bold = darkIn(page, 40, 64, 300, 81);
        final int italic = darkIn(page, 40, 81, 300, 100);
        assertTrue(regular + " / " + bold, bold > regular * 6 / 5);
        assertTrue(bold + " / " + italic, italic < bold * 9 / 10);
    }

    /** Whether the capital Is between rows y0 and y1 stand on serifs: their foot row holds twice the ink of their middle row. */
    private static boolean serifed(final BufferedImage page, final int y0, final int y1) {
        int top = -1, foot = -1;
        for (int y = y0; y < y1; y++)
            if (darkIn(page, 0, y, page.getWidth(), y + 1) > 0) {
                top = top < 0 ? y : top;
                foot = y;
            }
        return darkIn(page, 0, foot, page.getWidth(), foot + 1) > 2 * darkIn(page, 0, (top + foot) / 2, page.getWidth(), (top + foot) / 2 + 1);
    }

    @Test
    public void aTimesNewRomanRunPrintsInTimesAndAnArialOneInHelvetica() throws Exception {
        final String run = "<w:p><w:r><w:rPr><w:rFonts w:ascii=\"%1$s\" w:hAnsi=\"%1$s\"/><w:sz w:val=\"144\"/></w:rPr><w:t>IIIII</w:t></w:r></w:p>";
        final BufferedImage page = print(docx(String.format(run, "Times New Roman") + String.format(run, "Arial")));

        // Two 72 pt lines of capitals, some 50 px apart at 50 dpi.
        assertTrue(serifed(page, 45, 90));
        assertTrue(!serifed(page, 90, 150));
    }

    @Test
    public void aPdfsTimesRomanThatItDoesNotEmbedPrintsInTimes() throws Exception {
        final byte[] pdf = PdfDocumentTest.pdf("", PdfDocumentTest.b("<< /Type /Catalog /Pages 2 0 R >>"),
                PdfDocumentTest.b("<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>"),
                PdfDocumentTest.b("<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>"),
                PdfDocumentTest.streamObject("", PdfDocumentTest.b("BT /F1 72 Tf 72 600 Td (IIIII) Tj ET")),
                PdfDocumentTest.b("<< /Type /Font /Subtype /Type1 /BaseFont /Times-Roman >>"));
        final BufferedImage page = print(file("times.pdf", pdf));

        assertTrue(serifed(page, 0, page.getHeight()));
    }

    @Test
    public void aDocxsLinesStandALineHeightApart() throws Exception {
        final String line = "<w:p><w:r><w:rPr><w:sz w:val=\"48\"/></w:rPr><w:t>HELLO HELLO</w:t></w:r></w:p>";
        final BufferedImage page = print(docx(line + line));

        // Two 24 pt lines of capitals: two bands of ink whose tops stand about 24 pt * 1.15
        // (19 px at 50 dpi) apart, not overlapping.
        final int[] tops = new int[3];
        int bands = 0;
        boolean inked = false;
        for (int y = 40; y < 120; y++) {
            final boolean dark = darkIn(page, 50, y, 300, y + 1) > 0;
            if (dark && !inked && bands < tops.length)
                tops[bands++] = y;
            inked = dark;
        }
        assertEquals(2, bands);
        assertTrue("lines " + (tops[1] - tops[0]) + " px apart", tops[1] - tops[0] >= 15 && tops[1] - tops[0] <= 25);
    }

    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    /** A package whose officeDocument is main (of the given content type), with its parts, each a name and text. */
    private File pkg(final String name, final String main, final String type, final String... parts) throws Exception {
        final File file = folder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "[Content_Types].xml", "<?xml version=\"1.0\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>" + type + "</Types>");
            put(zip, "_rels/.rels", "<?xml version=\"1.0\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"" + REL + "/officeDocument\" Target=\"" + main + "\"/></Relationships>");
            for (int i = 0; i < parts.length; i += 2)
                put(zip, parts[i], "<?xml version=\"1.0\"?>" + parts[i + 1]);
        }
        return file;
    }

    private static String override(final String part, final String type) {
        return "<Override PartName=\"/" + part + "\" ContentType=\"application/vnd.openxmlformats-officedocument." + type + "\"/>";
    }

    /** Relationships rId1, rId2 ... to each type and target given. */
    private static String rels(final String... typeTarget) {
        final StringBuilder s = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (int i = 0; i < typeTarget.length; i += 2)
            s.append("<Relationship Id=\"rId").append(i / 2 + 1).append("\" Type=\"" + REL + "/").append(typeTarget[i])
                    .append("\" Target=\"").append(typeTarget[i + 1]).append("\"/>");
        return s.append("</Relationships>").toString();
    }

    @Test
    public void anXlsxPrintsItsCellOnOnePage() throws Exception {
        final String main = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
        final BufferedImage page = print(pkg("book.xlsx", "xl/workbook.xml",
                override("xl/workbook.xml", "spreadsheetml.sheet.main+xml") + override("xl/styles.xml", "spreadsheetml.styles+xml")
                        + override("xl/worksheets/sheet1.xml", "spreadsheetml.worksheet+xml"),
                "xl/workbook.xml", "<workbook xmlns=\"" + main + "\" xmlns:r=\"" + REL + "\"><sheets><sheet name=\"One\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>",
                "xl/_rels/workbook.xml.rels", rels("worksheet", "worksheets/sheet1.xml"),
                "xl/styles.xml", "<styleSheet xmlns=\"" + main + "\"><fonts count=\"1\"><font><sz val=\"11\"/><name val=\"Calibri\"/></font></fonts>"
                        + "<fills count=\"1\"><fill><patternFill patternType=\"none\"/></fill></fills><borders count=\"1\"><border/></borders>"
                        + "<cellXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellXfs></styleSheet>",
                "xl/worksheets/sheet1.xml", "<worksheet xmlns=\"" + main + "\"><dimension ref=\"A1\"/>"
                        + "<sheetViews><sheetView tabSelected=\"1\" workbookViewId=\"0\"/></sheetViews><sheetData><row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>Hello sheet</t></is></c></row></sheetData>"
                        + "<pageMargins left=\"1\" right=\"1\" top=\"1\" bottom=\"1\" header=\"0.3\" footer=\"0.3\"/></worksheet>"));

        // At 50 dpi the cell's text starts one inch (50 px) in and one inch down.
        assertTrue(darkIn(page, 50, 45, 120, 65) > 10);
        assertEquals(0, darkIn(page, 0, 100, page.getWidth(), page.getHeight()));
    }

    @Test
    public void aPptxPrintsItsSlidesTitle() throws Exception {
        final String ns = " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"" + REL
                + "\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
        final String tree = "<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>";
        final String colors = "<a:dk1><a:srgbClr val=\"000000\"/></a:dk1><a:lt1><a:srgbClr val=\"FFFFFF\"/></a:lt1>";
        final BufferedImage page = print(pkg("deck.pptx", "ppt/presentation.xml",
                override("ppt/presentation.xml", "presentationml.presentation.main+xml") + override("ppt/slides/slide1.xml", "presentationml.slide+xml")
                        + override("ppt/slideLayouts/slideLayout1.xml", "presentationml.slideLayout+xml")
                        + override("ppt/slideMasters/slideMaster1.xml", "presentationml.slideMaster+xml") + override("ppt/theme/theme1.xml", "theme+xml"),
                "ppt/_rels/presentation.xml.rels", rels("slideMaster", "slideMasters/slideMaster1.xml", "slide", "slides/slide1.xml", "theme", "theme/theme1.xml"),
                "ppt/presentation.xml", "<p:presentation" + ns + "><p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst>"
                        + "<p:sldIdLst><p:sldId id=\"256\" r:id=\"rId2\"/></p:sldIdLst><p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>",
                "ppt/slides/_rels/slide1.xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml"),
                "ppt/slides/slide1.xml", "<p:sld" + ns + ">" + tree + "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Title 1\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/></p:nvSpPr>"
                        + "<p:spPr><a:xfrm><a:off x=\"914400\" y=\"914400\"/><a:ext cx=\"4572000\" cy=\"914400\"/></a:xfrm><a:prstGeom prst=\"rect\"/></p:spPr>"
                        + "<p:txBody><a:bodyPr/><a:p><a:r><a:rPr lang=\"en-US\" sz=\"4000\"/><a:t>Hello deck</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:sld>",
                "ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("slideMaster", "../slideMasters/slideMaster1.xml"),
                "ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout" + ns + " type=\"blank\">" + tree + "</p:spTree></p:cSld></p:sldLayout>",
                "ppt/slideMasters/_rels/slideMaster1.xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml", "theme", "../theme/theme1.xml"),
                "ppt/slideMasters/slideMaster1.xml", "<p:sldMaster" + ns + ">" + tree + "</p:spTree></p:cSld><p:clrMap bg1=\"lt1\" tx1=\"dk1\"/>"
                        + "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst></p:sldMaster>",
                "ppt/theme/theme1.xml", "<a:theme" + ns + " name=\"T\"><a:themeElements><a:clrScheme name=\"T\">" + colors + "</a:clrScheme>"
                        + "<a:fontScheme name=\"T\"><a:majorFont><a:latin typeface=\"Helvetica\"/></a:majorFont><a:minorFont><a:latin typeface=\"Helvetica\"/></a:minorFont>"
                        + "</a:fontScheme></a:themeElements></a:theme>"));

        // The landscape slide is turned onto the letter page, centred: the text box one inch below
        // the slide's top edge stands 7 in (350 px) from the page's left and runs down the page.
        assertTrue(darkIn(page, 325, 60, 375, 220) > 200);
        assertEquals(0, darkIn(page, 0, 0, 300, page.getHeight()));
    }

    /** A record of the binary formats: version and instance, type, length, then the data given. */
    private static byte[] rec(final int verInst, final int type, final byte[]... data) {
        int size = 0;
        for (final byte[] d : data)
            size += d.length;
        final ByteBuffer b = ByteBuffer.allocate(8 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) verInst).putShort((short) type).putInt(size);
        for (final byte[] d : data)
            b.put(d);
        return b.array();
    }

    /** Little-endian ints, or shorts when one of them is given as a Short. */
    private static byte[] le(final Number... values) {
        final ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (final Number v : values)
            if (v instanceof Short)
                b.putShort((Short) v);
            else
                b.putInt(v.intValue());
        return Arrays.copyOf(b.array(), b.position());
    }

    private static byte[] cat(final byte[]... parts) {
        final byte[] all = rec(0, 0, parts);
        return Arrays.copyOfRange(all, 8, all.length);
    }

    private File file(final String name, final byte[] bytes) throws Exception {
        final File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void aPptPrintsItsSlidesText() throws Exception {
        // PowerPoint Document: the document (its slide size, the master and slide lists), the main
        // master, the slide (its atom, and a drawing whose group holds a text box and a shape whose
        // text is the slide list's first), the persist directory and the user edit that points at
        // them; Current User points at the user edit. The text boxes have no line (Line Booleans).
        final int master = 0x80000000;
        final byte[] doc = rec(0xF, 1000, rec(0, 1001, le(5760, 4320, 4320, 5760, 1, 2, 1, 2, 0, 0), le((short) 1, (short) 0, 0)),
                rec(0x1F, 4080, rec(0, 1011, le(2, 0, 0, master, 0))), rec(0xF, 4080, rec(0, 1011, le(3, 0, 0, 256, 0)), rec(0, 3999, le(0)), rec(0, 4000, "Title text".getBytes(StandardCharsets.UTF_16LE))),
                rec(0, 1002));
        final byte[] mainMaster = rec(0xF, 2000, rec(0, 1007, le(0, 0, 0, 0, 0, 0)));
        final byte[] slide = rec(0xF, 1006, rec(0, 1007, le(16, 0, 0, master, 0, 0)),
                rec(0xF, 1036, rec(0xF, 0xF002, rec(0x10, 0xF008, le(3, 1027)), rec(0xF, 0xF003, rec(0xF, 0xF004, rec(1, 0xF009, le(0, 0, 0, 0)), rec(2, 0xF00A, le(1024, 5))), rec(0xF, 0xF004, rec(0xCA2, 0xF00A, le(1025, 0xA00)), rec(0x13, 0xF00B, le((short) 0x1FF, 0x80000)),
                        rec(0, 0xF010, le((short) 576, (short) 576, (short) 4608, (short) 1152)),
                        rec(0xF, 0xF00D, rec(0, 3999, le(4)), rec(0, 4008, "Hello slide".getBytes(StandardCharsets.US_ASCII)))),
                        rec(0xF, 0xF004, rec(0xCA2, 0xF00A, le(1026, 0xA00)), rec(0x13, 0xF00B, le((short) 0x1FF, 0x80000)), rec(0, 0xF010, le((short) 1728, (short) 576, (short) 4608, (short) 2304)),
                                rec(0xF, 0xF00D, rec(0, 3998, le(0))))))));
        final int dir = doc.length + mainMaster.length + slide.length;
        final byte[] persist = rec(0, 6002, le(1 | 3 << 20, 0, doc.length, doc.length + mainMaster.length));
        final byte[] edit = rec(0, 4085, le(256, (short) 0, (short) 0x300, 0, dir, 1, 4, (short) 1, (short) 0));
        final byte[] stream = cat(doc, mainMaster, slide, persist, edit);
        final byte[] user = rec(0, 4086, le(20, 0xE391C05F, dir + persist.length, (short) 0, (short) 0x3F4, (short) 3, 8));
        final BufferedImage page = print(file("deck.ppt", CompoundFileReaderTest.compoundFile("Current User", user,
                "PowerPoint Document", stream)));

        // As the PPTX's: the landscape slide is turned onto the letter page, the text running down
        // it; the text box one inch below the slide's top edge stands 7 in (350 px) from the page's
        // left, the shape three inches below it in its box at 5 in (250 px), each within its box's
        // length (1 to 8 in, 50 to 400 px; without master styles the levels' default centres them),
        // and the two texts are two lines of ink.
        assertTrue(darkIn(page, 325, 50, 375, 400) > 20);
        assertTrue(darkIn(page, 225, 50, 275, 400) > 20);
        int lines = 0;
        for (int x = 200; x < 400; x++)
            lines += darkIn(page, x, 0, x + 1, page.getHeight()) > 0 && darkIn(page, x - 1, 0, x, page.getHeight()) == 0 ? 1 : 0;
        assertEquals(2, lines);
        assertEquals(0, darkIn(page, 0, 0, 200, page.getHeight()));
    }

    /**
     * A Word binary file of the FIB version given (193 Word 97, 257 Word 2000 and later) with two
     * paragraphs, the second's PAPX holding the sprm given. WordDocument: the FIB, the text (8-bit)
     * at 1024, its SEPX at 1100, the character and paragraph property pages (pn 3: one run, its
     * CHPX at 400; pn 4: two paragraphs, the second's PAPX at 400); 1Table: the style sheet, one
     * font, the piece table (CLX), the two bin tables and the section table.
     */
    private File doc(final int version, final String first, final String second, final int sprm) throws Exception {
        final String text = first + "\r" + second + "\r";
        final ByteBuffer word = ByteBuffer.allocate(2560).order(ByteOrder.LITTLE_ENDIAN);
        final byte[] table = cat(le((short) 18), new byte[18], le(1), new byte[] { 71 }, new byte[39],
                "Times New Roman\0".getBytes(StandardCharsets.UTF_16LE), new byte[] { 2 }, le(16, 0, text.length(), (short) 0, 2048 | 0x40000000, (short) 0),
                le(1024, 1024 + text.length(), 3), le(1024, 1024 + text.length(), 4), le(0, text.length(), (short) 0, 1100, (short) 0, 0));
        word.putShort(0, (short) 0xA5EC).putShort(2, (short) version).putShort(10, (short) 0x200).putShort(32, (short) 14).putShort(62, (short) 22);
        word.putInt(76, text.length()).putShort(152, (short) 93);
        final int[] fcLcb = { 162, 0, 20, 274, 20, 76, 418, 96, 21, 250, 117, 12, 258, 129, 12, 202, 141, 20 };
        for (int i = 0; i < fcLcb.length; i += 3)
            word.putInt(fcLcb[i], fcLcb[i + 1]).putInt(fcLcb[i] + 4, fcLcb[i + 2]);
        word.position(1024);
        word.put(text.getBytes(StandardCharsets.US_ASCII));
        word.putInt(512 * 3, 1024).putInt(512 * 3 + 4, 1024 + text.length()).put(512 * 3 + 511, (byte) 1);
        word.putInt(512 * 4, 1024).putInt(512 * 4 + 4, 1025 + first.length()).putInt(512 * 4 + 8, 1024 + text.length()).put(512 * 4 + 511, (byte) 2);
        word.putShort(1100, (short) 4).putShort(1102, (short) 0xB021).putShort(1104, (short) 1440);
        word.put(512 * 3 + 8, (byte) 200).position(512 * 3 + 400);
        word.put(new byte[] { 4, 0x43, 0x4A, 48, 0 });
        word.put(512 * 4 + 25, (byte) 200).position(512 * 4 + 400);
        word.put(new byte[] { 3, 0, 0, (byte) sprm, (byte) (sprm >> 8), 1 });
        return file("letter.doc", CompoundFileReaderTest.compoundFile("WordDocument", word.array(), "1Table", table));
    }

    @Test
    public void aDocPrintsItsText() throws Exception {
        final BufferedImage page = print(doc(193, "Hello doc", "Centred", 0x2403));

        // The SEPX's left margin (sprmSDxaLeft, 1 in) and the run's size (sprmCHps, 24 pt): the
        // first line starts one inch (50 px) in, its ink some 15 px high; the second paragraph's
        // PAPX centres it (sprmPJc80) between the margins (50 and 362 px).
        int rows = 0;
        for (int y = 30; y < 90; y++)
            rows += darkIn(page, 45, y, 150, y + 1) > 0 ? 1 : 0;
        assertTrue("ink " + rows + " px high", rows >= 11 && rows <= 20);
        assertTrue(darkIn(page, 48, 40, 60, 65) > 0);
        assertEquals(0, darkIn(page, 0, 0, 48, page.getHeight()) + darkIn(page, 0, 66, 160, page.getHeight()));
        assertTrue(darkIn(page, 160, 66, 200, 90) > 10 && darkIn(page, 212, 66, 252, 90) > 10);
        assertEquals(0, darkIn(page, 252, 0, page.getWidth(), page.getHeight()) + darkIn(page, 0, 90, page.getWidth(), page.getHeight()));
    }

    @Test
    public void aDocsPageBreakBeforeStartsTheNextPage() throws Exception {
        // As Word 2000 and later (and LibreOffice) write it: FIB 257, the second paragraph's
        // sprmPFPageBreakBefore.
        final BufferedImage[] pages = print(doc(257, "First page", "Second page", 0x2407), 2);

        // Each paragraph at the top of its page, one inch (50 px) in and down.
        for (final BufferedImage page : pages) {
            assertTrue(darkIn(page, 48, 40, 150, 65) > 20);
            assertEquals(0, darkIn(page, 0, 70, page.getWidth(), page.getHeight()));
        }
    }

    /** A GIF picture, which Android's BitmapFactory decodes, prints in its 2 by 0.5 inch box. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aWideGifPicturePrintsInItsBox() throws Exception {
        final BufferedImage page = print(pictureDocx("gif"));

        // At 50 dpi the black picture fills 100 x 25 px from one inch (50 px) in and down.
        assertTrue(darkIn(page, 55, 55, 145, 70) > 1000);
    }

    /** A TIFF picture, which BitmapFactory does not decode, is read by the fallback reader and prints in its box. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aWideTiffPicturePrintsInItsBox() throws Exception {
        final BufferedImage page = print(pictureDocx("tiff"));
        assertTrue(darkIn(page, 55, 55, 145, 70) > 1000);
    }

    /** A DOCX of one black 40 x 10 picture in the format given, in a 2 by 0.5 inch box. */
    private File pictureDocx(final String format) throws Exception {
        final ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), format, picture);
        final File file = folder.newFile("picture.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "[Content_Types].xml", "<?xml version=\"1.0\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/><Default Extension=\"" + format + "\" ContentType=\"image/" + format + "\"/>"
                    + override("word/document.xml", "wordprocessingml.document.main+xml") + "</Types>");
            put(zip, "_rels/.rels", rels("officeDocument", "word/document.xml"));
            put(zip, "word/_rels/document.xml.rels", rels("image", "media/image1." + format));
            put(zip, "word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\" xmlns:r=\"" + REL + "\""
                    + " xmlns:wp=\"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
                    + " xmlns:pic=\"http://schemas.openxmlformats.org/drawingml/2006/picture\"><w:body><w:p><w:r><w:drawing><wp:inline><wp:extent cx=\"1828800\" cy=\"457200\"/>"
                    + "<wp:docPr id=\"1\" name=\"p\"/><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/picture\"><pic:pic><pic:blipFill><a:blip r:embed=\"rId1\"/></pic:blipFill>"
                    + "<pic:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"1828800\" cy=\"457200\"/></a:xfrm><a:prstGeom prst=\"rect\"/></pic:spPr></pic:pic></a:graphicData></a:graphic>"
                    + "</wp:inline></w:drawing></w:r></w:p><w:sectPr><w:pgSz w:w=\"12240\" w:h=\"15840\"/><w:pgMar w:top=\"1440\" w:right=\"1440\" w:bottom=\"1440\" w:left=\"1440\"/></w:sectPr></w:body></w:document>");
            zip.putNextEntry(new ZipEntry("word/media/image1." + format));
            zip.write(picture.toByteArray());
        }
        return file;
    }
}

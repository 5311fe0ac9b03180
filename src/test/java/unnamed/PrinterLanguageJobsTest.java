package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import printerstub.PrinterStandIn;

/**
 * Pages printed in the languages of DriverRegistry2 (PostScript, PCL XL, EMF, and the
 * raster languages, which band through Writable: their recorded pages need the host's native
 * graphics, as the app's start has them), sent over LPR to the printer stand-in on loopback,
 * as ConnectionHandle joins them: the registry's driver under DriverRegistry2.createJob, its bytes
 * through PrinterConnector's stream; and a PDF printed through PrintManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrinterLanguageJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PrinterStandIn printer;

    private static final TempFileService FILES = new TempFileServiceImpl(".com.syveza.printApp", "PrintTmp");

    @Before
    public void setUp() throws Exception {
        // What PrintApplication sets up at start.
        SettingsFacade.setDelegate(new PrintConfig());
        RenderContextHolder.setContext(new BitmapRasterizer());
        ValueRegistry.setValueSource(new HeapSizeProvider(org.robolectric.RuntimeEnvironment.getApplication()));
        ResourceOpener.setFactory(new ConnectionOpener());
        // One service for the whole run: a replaced one's finalize closes every temp file.
        TempFileManager.setService(FILES);
        // Earlier tests' temp buffers and streams delete their file ids through TempFileManager
        // when finalized: let that happen before this service's ids are in use.
        System.gc();
        System.runFinalization();
        // The font request that FontConfig makes: the bundled fonts go into the temp directory's cache.
        final String temp = folder.newFolder("tmp").getPath() + File.separator;
        final FontSubstitutionTable2 subs = new FontSubstitutionTable2();
        subs.loadFontTables(null, null);
        new FontCacheRequest(java.util.Arrays.asList("/system/fonts/", temp + "fonts" + File.separator), temp + "FontCache" + File.separator,
                FontSubstitutions.fontEntries, FontSubstitutions.fontAliases, subs).reset();
        printer = new PrinterStandIn(folder.newFolder("printer"), 0, 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
        System.setProperty("net.port.9100", Integer.toString(printer.getRawPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.515");
        System.clearProperty("net.port.9100");
        printer.close();
    }

    /** Prints one page with a framed diagonal in the registry's language named locale; returns what the printer got. */
    private byte[] print(final String locale, final boolean pjl, final JobSettings settings) throws Exception {
        return print(locale, pjl, settings, 0);
    }

    /** As print, the frame and diagonal drawn in the colour rgb; returns the last job the printer got. */
    private byte[] print(final String locale, final boolean pjl, final JobSettings settings, final int rgb) throws Exception {
        return print(new TeePageWriter(null, new PrinterConnector("192.168.1.50", "127.0.0.1").getOutputStream()), locale, pjl, settings, rgb, false);
    }

    /**
     * As print, into sink; with fail, the job stops once its page is drawn, as an office job whose
     * conversion fails does (the engine keeps the error, Settings.rethrowErrors): the print thread
     * closes the job unfinished (PrintThread.cleanup), and null is returned.
     */
    private byte[] print(final PageWriter sink, final String locale, final boolean pjl, final JobSettings settings, final int rgb,
            final boolean fail) throws Exception {
        final int before = printer.getJobs().size();
        FontSpec2 entry = null;
        for (final FontSpec2 d : DriverRegistry2.drivers) {
            if (d.getLocale().equals(locale)) {
                entry = d;
            }
        }
        assertNotNull(locale + " not offered", entry);
        final RasterJob job = DriverRegistry2.createJob(sink, new short[] { 1, 9 }, entry, "queue", pjl, new ArrayList<Duplex2>());
        assertNotNull(locale + " driver not created", job);
        final PrintJob2 session = job.createSession();
        session.setInfo(settings);
        session.start();
        final OutputPage page = session.createPage(settings.getPaperSize(), true, 0, new FloatSize(72.0F, 72.0F));
        page.start();
        final RectF2 box = new RectF2(40, 40, 300, 200);
        final PathShape frame = job.createRectShape(box);
        frame.setStroke(RasterJob.createStroke(4.0F, rgb));
        page.writeShape(frame);
        final PathShape diagonal = job.createDefault();
        diagonal.moveTo(box.left, box.top);
        diagonal.lineTo(box.left + box.width, box.top + box.height);
        diagonal.setStroke(RasterJob.createStroke(4.0F, rgb));
        page.writeShape(diagonal);
        if (fail) {
            PrintThread.cleanup(false, job, null, null);
            return null;
        }
        page.end();
        session.end();
        job.close();
        sink.close();
        final List<File> jobs = printer.awaitJobs(before + 1, 10000);
        assertEquals(before + 1, jobs.size());
        return Files.readAllBytes(jobs.get(before).toPath());
    }

    /**
     * A job that fails on its way to a printer added by address leaves nothing behind in the
     * printer's session (SpooledOutput's page buffer): the next job holds its own page only, not
     * the rest of the failed one's before its header.
     */
    @Test
    public void aFailedJobsPageDoesNotSpillIntoTheNextJob() throws Exception {
        WifiService.setBackend(new LoopbackWifi());
        final ConnectionHandle office = ConnectionHandle.create(new CachedPrinterAddress.PrinterServiceDescriptor("Office", "Office", "127.0.0.1", "Office"));
        print(office.openStream(null), "PS3", false, letter(), 0xFF0000, true);
        final String next = text(print(office.openStream(null), "PS3", false, letter(), 0, false));
        assertTrue(next, next.startsWith("%!PS") && next.indexOf("%!PS", 1) < 0);
    }

    private static JobSettings letter() {
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        return settings;
    }

    private static String text(final byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void postScriptLevel2WithPjlCarriesCopiesDuplexAndPaper() throws Exception {
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 9);
        settings.setPageCount(1); // duplex on the long edge, as PrintJobTask sets it
        settings.setDisplayName("2"); // the copies text
        settings.setDuplex(true); // collated, as the collate switch sets it
        final byte[] data = print("PS", true, settings);
        final String job = text(data).replace("\r\n", "\n");
        assertTrue(job, job.startsWith("\u001b%-12345X@PJL ENTER LANGUAGE = POSTSCRIPT"));
        assertTrue(job, job.contains("\n%!PS-Adobe-2.0\n"));
        // Collated copies: one copy a pass, the page sent once per copy.
        assertTrue(job, job.contains("userdict begin /#copies 1 def end\n{<</Duplex true /Tumble false "));
        assertTrue(job, job.contains("{<</PageSize [595 842]>> setpagedevice}"));
        // The frame is a closed path of its own: it starts with a move to its corner.
        assertTrue(job, job.contains("\n40 40 m\n300 h\n200 v\n-300 h\ncp\n"));
        assertEquals(2, job.split("\nshowpage").length - 1);
        assertTrue(job, job.endsWith("%%EOF\n\u001b%-12345X\n"));

        // Ghostscript reads the PJL-wrapped job as two pages, each with ink on it.
        final List<int[]> pages = inkInGhostscript(data);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0)[2] > 0 && pages.get(1)[2] > 0);
    }

    /** Renders a job in Ghostscript; returns each page's inked bounding box in points (x0, y0, x1, y1). */
    private List<int[]> inkInGhostscript(final byte[] job) throws Exception {
        final File file = folder.newFile();
        Files.write(file.toPath(), job);
        return inkInGhostscript(file);
    }

    /** Renders a job file in Ghostscript; returns each page's inked bounding box in points. */
    public static List<int[]> inkInGhostscript(final File file) throws Exception {
        final Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=bbox", file.getPath())
                .redirectErrorStream(true).start();
        final String log = new String(readAll(gs.getInputStream()), StandardCharsets.ISO_8859_1);
        assertEquals(log, 0, gs.waitFor());
        final List<int[]> pages = new ArrayList<int[]>();
        for (final String line : log.split("\n")) {
            if (line.startsWith("%%BoundingBox: ")) {
                final String[] v = line.substring(15).trim().split(" ");
                pages.add(new int[] { Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]) });
            }
        }
        return pages;
    }

    private static byte[] readAll(final java.io.InputStream in) throws java.io.IOException {
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        final byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void pclXlCarriesPaperDuplexColourAndCopies() throws Exception {
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 9);
        settings.setPageCount(1); // duplex on the long edge
        settings.setDraft(true); // colour, as the drivers read it
        settings.setDisplayName("2"); // the copies text
        settings.setDuplex(true); // collated, as the collate switch sets it
        final byte[] data = print("PCLXL", false, settings);
        final String job = text(data);
        assertTrue(job, job.startsWith("\u001b%-12345X@PJL SET RENDERMODE = COLOR\r\n@PJL ENTER LANGUAGE = PCLXL\r\n) HP-PCL XL;2;0;"));
        assertTrue(job, job.endsWith("\u001b%-12345X"));
        final int body = job.indexOf('\n', job.indexOf(") HP-PCL XL")) + 1;
        final String first = job.substring(body, body + (job.length() - 9 - body) / 2);
        assertEquals('\u00d1', first.charAt(0)); // BeginSession's resolution, a uint16 pair
        // BeginPage: MediaSize A4 (2), DuplexPageMode 1 (long edge, portrait), Orientation portrait
        assertTrue(job, first.contains("\u00c0\u0002\u00f8\u0025\u00c0\u0001\u00f8\u0035\u00c0\u0000\u00f8\u0028\u0043"));
        assertTrue(job, first.contains("\u00c0\u0002\u00f8\u0003\u006a")); // SetColorSpace RGB
        // ... PageCopies 1 (uint16 attribute 0x31) EndPage, then CloseDataSource, EndSession
        assertTrue(job, first.endsWith("\u00c1\u0001\u0000\u00f8\u0031\u0044\u0049\u0042"));
        // Collated copies: the session is sent once per copy.
        assertEquals(first, job.substring(body + first.length(), job.length() - 9));
    }

    /**
     * A raster language, URF: the page is recorded as a picture, banded into the host's bitmaps
     * and sent as UNIRAST rows, the frame's top edge (40 pt, row 167 at 300 dpi) in its colour; a
     * mono job (draft off) turns the same page grey.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void urfRasterPageCarriesTheDrawingInColourOrGrey() throws Exception {
        final JobSettings colour = letter();
        colour.setDraft(true);
        final List<int[]> rows = urfRows(print("URF", false, colour, 0xFF0000));
        assertEquals(0xFF0000, rows.get(167)[700]);
        assertEquals(0xFFFFFF, rows.get(100)[700]);
        assertEquals(0xFFFFFF, rows.get(167)[1500]); // right of the frame, which ends at 340 pt

        final int grey = urfRows(print("URF", false, letter(), 0xFF0000)).get(167)[700];
        assertTrue(Integer.toHexString(grey), grey != 0xFFFFFF && (grey & 0xFF) == (grey >> 16) && (grey & 0xFF) == ((grey >> 8) & 0xFF));
    }

    /**
     * ESC/P-R, whose native library is a stand-in that frames what the formatter hands it: the
     * paper code from the formatter's table (A4 is 0), the resolution code (360 dpi is 1) and the
     * colour mode that a draft job asks for (0, colour).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void escprPageTakesItsPaperResolutionAndColourCodesFromTheJob() throws Exception {
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 9);
        settings.setDraft(true);
        final String job = text(print("ESCPR", false, settings));
        assertTrue(job, job.contains("\nPAGE paper=0 resolution=1 type=0 layout=2 quality=2 source=128 colour=0 copies=1\n"));
        assertTrue(job, job.endsWith("ENDPAGE\nENDJOB\n"));
    }

    /**
     * Ricoh RPCS, whose converter library is a stand-in that frames what the formatter hands it:
     * one side, one copy for a single-sided job, A4's paper code from the formatter's table (0),
     * then the page's JPEG.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rpcsJobTakesSidesAndPaperFromTheJob() throws Exception {
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 9);
        settings.setDisplayName("2"); // the copies text
        settings.setDuplex(true); // collated, as the collate switch sets it
        final String job = text(print("RPCS", false, settings));
        assertTrue(job, job.contains("\nJOB 0 media=1 copies=1 sides=0 duplex=0\nSTARTJOB\nPAGE raster=1 paper=0 colours=0 check=1\nIMAGE "));
        assertTrue(job, job.contains("JFIF"));
    }

    /**
     * Canon IVEC sends each page as a JPEG between its XML commands, compressed from the banded
     * rows: the print area of Letter at 300 dpi (2440 x 3190) with the blank rows that the
     * printer's own paper area adds above and below it (20).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ivecPageIsOneJpegOfThePrintArea() throws Exception {
        final byte[] data = print("IVEC", false, letter());
        int start = 0;
        while (!(data[start] == (byte) 0xFF && data[start + 1] == (byte) 0xD8 && data[start + 2] == (byte) 0xFF)) {
            start++;
        }
        final android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(data, start, data.length - start, size);
        assertEquals(2440, size.outWidth);
        assertEquals(3210, size.outHeight);
        assertTrue(text(data).contains("<ivec:operation>EndJob</ivec:operation>"));
    }

    /**
     * A printer whose language is chosen by its flag (the test page's driver for a model that the
     * database does not know, or a PrintStik on USB) gets that language's driver; returns the job
     * its page makes, sent through the printer's own stream.
     */
    private byte[] printByFlag(final int flag, final String locale) throws Exception {
        WifiService.setBackend(new LoopbackWifi());
        final ConnectionHandle office = ConnectionHandle.create(new CachedPrinterAddress.PrinterServiceDescriptor("Office", "Office", "127.0.0.1", "Office"));
        office.selectPage(flag);
        assertEquals(locale, ((FontSpec2) office.findReachableConfig()).getLocale());
        return print(office.openStream(null), locale, false, letter(), 0, false);
    }

    /** Brother JPEG: after the model's text command and the page's format command, the page's JPEG in 'G' chunks. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void brotherJpegPrinterChosenByItsFlagSendsItsPageAsJpeg() throws Exception {
        final String job = text(printByFlag(65536, "BRJPEG"));
        assertTrue(job.startsWith(new String(new char[4096]) + "\u001b|\u0002\u0000\u000b\u001b@\u001b|\u0002\u0000\u000bR"));
        assertTrue(job.contains("G\u0000\u0010\u0000\u00ff\u00d8\u00ff"));
        assertTrue(job.endsWith("G\u0000\u0000\u00ff\u001b@" + new String(new char[4096])));
    }

    /** PrintStik: the page as dithered rows 1728 dots wide, its last two rows black. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printStikPrinterChosenByItsFlagSendsDitheredRows() throws Exception {
        final byte[] data = printByFlag(131072, "PRINTSTIK");
        assertEquals(0, data.length % 216);
        assertEquals((byte) 0xFF, data[data.length - 1]);
        int ink = 0;
        for (int i = 0; i < data.length - 2 * 216; i++) {
            ink += Integer.bitCount(data[i] & 0xFF);
        }
        assertTrue(Integer.toString(ink), ink > 1000); // the frame and its diagonal
    }

    /** Checks a one-page URF job's headers for Letter at 300 dpi; returns its rows. */
    private static List<int[]> urfRows(final byte[] data) {
        assertEquals("UNIRAST\u0000", text(java.util.Arrays.copyOf(data, 8)));
        final ByteBuffer page = ByteBuffer.wrap(data, 12, 32).slice();
        assertEquals(2550, page.getInt(12));
        assertEquals(3300, page.getInt(16));
        assertEquals(300, page.getInt(20));
        final List<int[]> rows = RleEncoderTest.decode(java.util.Arrays.copyOfRange(data, 44, data.length), 2550);
        assertEquals(3300, rows.size());
        return rows;
    }

    @Test
    public void emfSpoolFileHoldsTheMetafileRecords() throws Exception {
        assertEquals(1, metafiles(print("EMF", false, letter())));
    }

    /** Checks an EMF spool file's framing; returns the count of its metafiles, one a page. */
    private static int metafiles(final byte[] data) {
        final ByteBuffer spool = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0x10000, spool.getInt(0)); // spool version
        int pos = spool.getInt(4); // past the header and its document name
        int metafiles = 0;
        while (pos < data.length) {
            final int type = spool.getInt(pos);
            final int size = spool.getInt(pos + 4);
            if (type == 0x0C) { // EMRI_METAFILE_DATA
                metafiles++;
                final int emf = pos + 8;
                assertEquals(1, spool.getInt(emf)); // EMR_HEADER
                assertEquals(0x464D4520, spool.getInt(emf + 40)); // " EMF"
                assertEquals(size, spool.getInt(emf + 48));
                assertEquals(14, spool.getInt(emf + size - 20)); // EMR_EOF ends the page
            }
            pos += 8 + size;
        }
        assertEquals(data.length, pos);
        return metafiles;
    }

    /** A shared PDF printed by PrintManager in PostScript: Ghostscript renders each page's rectangle where the PDF has it. */
    @Test
    public void pdfDocumentPrintsInPostScriptPageForPage() throws Exception {
        final File pdf = new File(folder.getRoot(), "two.pdf");
        final Process make = new ProcessBuilder("gs", "-q", "-dBATCH", "-dNOPAUSE", "-dSAFER", "-sDEVICE=pdfwrite", "-o", pdf.getPath(),
                "-c", "<</PageSize [612 792]>> setpagedevice 100 100 200 300 rectfill showpage 300 400 100 100 rectfill showpage")
                .redirectErrorStream(true).start();
        assertEquals(new String(readAll(make.getInputStream())), 0, make.waitFor());
        PrintManager.create(true);
        FontSpec2 entry = null;
        for (final FontSpec2 d : DriverRegistry2.drivers) {
            if (d.getLocale().equals("PS3")) {
                entry = d;
            }
        }
        final PageWriter sink = new TeePageWriter(null, new PrinterConnector("192.168.1.50", "127.0.0.1").getOutputStream());
        final RasterJob job = DriverRegistry2.createJob(sink, new short[] { 1, 9 }, entry, "queue", false, new ArrayList<Duplex2>());
        PrintManager.printDocumentQuietly(pdf.getPath(), job, letter(), MimeTypes.findIndexByExtension(pdf.getPath()));
        final List<File> jobs = printer.awaitJobs(1, 30000);
        assertEquals(1, jobs.size());

        final List<int[]> pages = inkInGhostscript(Files.readAllBytes(jobs.get(0).toPath()));
        assertEquals(2, pages.size());
        final int[][] expected = { { 100, 100, 300, 400 }, { 300, 400, 400, 500 } };
        for (int p = 0; p < 2; p++) {
            for (int i = 0; i < 4; i++) {
                assertTrue("page " + (p + 1) + ": " + java.util.Arrays.toString(pages.get(p)), Math.abs(expected[p][i] - pages.get(p)[i]) <= 1);
            }
        }
    }

    /**
     * A PDF whose text is in plain Helvetica, not embedded and without /Widths: the bundled font's
     * glyphs print where the text stands, each as wide as the bundled font has it.
     */
    @Test
    public void pdfTextInAStandardFontPrintsItsGlyphs() throws Exception {
        final File pdf = folder.newFile("text.pdf");
        Files.write(pdf.toPath(), PdfPrintJobTest.pdf("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                PdfPrintJobTest.stream("", "BT /F1 48 Tf 100 500 Td (HHHH) Tj ET"),
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        PrintManager.create(true);
        FontSpec2 entry = null;
        for (final FontSpec2 d : DriverRegistry2.drivers) {
            if (d.getLocale().equals("PS3")) {
                entry = d;
            }
        }
        final PageWriter sink = new TeePageWriter(null, new PrinterConnector("192.168.1.50", "127.0.0.1").getOutputStream());
        final RasterJob job = DriverRegistry2.createJob(sink, new short[] { 1, 9 }, entry, "queue", false, new ArrayList<Duplex2>());
        PrintManager.printDocumentQuietly(pdf.getPath(), job, letter(), MimeTypes.findIndexByExtension(pdf.getPath()));
        final List<File> jobs = printer.awaitJobs(1, 30000);
        assertEquals(1, jobs.size());

        // Four H's, 48 points in size: each 0.722 em on from the last, its ink 0.076 to 0.646 em
        // across and about 0.72 em high.
        final List<int[]> pages = inkInGhostscript(Files.readAllBytes(jobs.get(0).toPath()));
        assertEquals(1, pages.size());
        final int[] box = pages.get(0);
        final int[] expected = { 103, 500, 235, 535 };
        for (int i = 0; i < 4; i++) {
            assertTrue(java.util.Arrays.toString(box), Math.abs(expected[i] - box[i]) <= 1);
        }
    }

    /** The printable-area page (type 44) in PostScript: its label is set in a bundled font, and both pages reach showpage. */
    @Test
    public void printableAreaPagesWithTheirLabelsPrint() throws Exception {
        FontSpec2 entry = null;
        for (final FontSpec2 d : DriverRegistry2.drivers) {
            if (d.getLocale().equals("PS3")) {
                entry = d;
            }
        }
        final PageWriter sink = new TeePageWriter(null, new PrinterConnector("192.168.1.50", "127.0.0.1").getOutputStream());
        final RasterJob job = DriverRegistry2.createJob(sink, new short[] { 1, 9 }, entry, "queue", false, new ArrayList<Duplex2>());
        final PrintableAreaThread thread = new PrintableAreaThread();
        thread.setJob(new PrintThread.PrintJobSpec(new PrintThreadSpec(44, PrintableAreaThread.class), null, "area", "area"), letter());
        thread.setPrinter(job, null);
        thread.run();
        job.close();
        sink.close();
        final List<File> jobs = printer.awaitJobs(1, 30000);
        assertEquals(1, jobs.size());
        final String text = text(Files.readAllBytes(jobs.get(0).toPath()));
        assertEquals(text, 2, text.split("\nshowpage").length - 1);
        assertEquals(2, inkInGhostscript(Files.readAllBytes(jobs.get(0).toPath())).size());
    }

    /**
     * Print to a file: a PDF printed through PrintManager on the FILE printer that
     * PrinterFactory makes from a path; ConnectionHandle picks the driver, FileDevice writes the job there.
     */
    @Test
    public void pdfPrintedToAFilePrinterLandsInTheFile() throws Exception {
        final File pdf = folder.newFile("one.pdf");
        Files.write(pdf.toPath(), PdfPrintJobTest.pdf("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>",
                PdfPrintJobTest.stream("", "0 0 1 rg 100 100 200 300 re f")));
        // The parent directory does not exist yet: FileDevice makes it.
        final File out = new File(folder.getRoot(), "out/job.prn");
        final Printer2 file = PrinterFactory.toSession(PrinterFactory.createPrinterFromSpec("PostScript", out.getPath()));
        PrintManager.create(true);
        // The job's writer tells its listener when it has closed the file.
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        final JobListener listener = (JobListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { JobListener.class }, (proxy, method, args) -> {
                    if (method.getName().equals("onComplete")) {
                        done.countDown();
                    }
                    return null;
                });
        assertNotNull(PrintManager.printDocument(pdf.getPath(), file, letter(), listener).handler);
        assertTrue(done.await(30, java.util.concurrent.TimeUnit.SECONDS));
        final byte[] data = Files.readAllBytes(out.toPath());
        // A file printer takes the registry's first driver, EMF: the one page is one metafile.
        assertEquals(1, metafiles(data));
    }

    /**
     * EMF on a file printer: a page with more brushes than the 4096 handles, then a line. Each
     * object is made in a free handle and each delete frees a handle in use.
     */
    @Test
    public void emfPageWithMoreObjectsThanHandlesReusesFreedHandles() throws Exception {
        final StringBuilder page = new StringBuilder();
        for (int i = 0; i < 4200; i++) {
            page.append(i % 16 / 15f).append(' ').append(i / 16 % 16 / 15f).append(' ').append(i / 256 / 16f)
                    .append(" rg ").append(20 + i % 70 * 8).append(' ').append(20 + i / 70 * 12).append(" 6 8 re f\n");
        }
        page.append("1 0 0 RG 3 w 30 780 m 580 780 l S");
        final File pdf = folder.newFile("colours.pdf");
        Files.write(pdf.toPath(), PdfPrintJobTest.pdf("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>", PdfPrintJobTest.stream("", page.toString())));
        final File out = new File(folder.getRoot(), "emf.prn");
        final Printer2 file = PrinterFactory.toSession(PrinterFactory.createPrinterFromSpec("PostScript", out.getPath()));
        PrintManager.create(true);
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        final JobListener listener = (JobListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { JobListener.class }, (proxy, method, args) -> {
                    if (method.getName().equals("onComplete")) {
                        done.countDown();
                    }
                    return null;
                });
        assertNotNull(PrintManager.printDocument(pdf.getPath(), file, letter(), listener).handler);
        assertTrue(done.await(60, java.util.concurrent.TimeUnit.SECONDS));
        final byte[] data = Files.readAllBytes(out.toPath());
        assertEquals(1, metafiles(data));
        final ByteBuffer spool = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        final int emf = spool.getInt(4) + 8;
        final java.util.Set<Integer> used = new java.util.HashSet<Integer>();
        int deletes = 0;
        for (int pos = emf; spool.getInt(pos) != 14; pos += spool.getInt(pos + 4)) {
            final int type = spool.getInt(pos);
            final int handle = spool.getInt(pos + 8);
            if (type == 38 || type == 39 || type == 82 || type == 95) { // pen, brush, font, extended pen
                assertTrue("handle " + handle + " made while in use", used.add(handle));
            } else if (type == 40) { // EMR_DELETEOBJECT
                assertTrue("handle " + handle + " deleted while free", used.remove(handle));
                deletes++;
            }
        }
        assertTrue(deletes > 100);
    }

    /**
     * An HBPL formatter (its driver loads it by reflection) whose printer stream fails as the job
     * ends: the job ends with that I/O error, which the print thread's handling expects.
     */
    @Test
    public void hbplJobEndingOnAFailedStreamGivesItsIoError() throws Exception {
        final PrinterDelegate hbpl = new ReflectivePrinterDelegate(new jp.co.fujixerox.prt.PrintUtil.HBPLFormatter.HBPL_SFP_Formatter());
        hbpl.setPrintStream(new TeePageWriter(null, new java.io.OutputStream() {
            @Override
            public void write(final int b) throws java.io.IOException {
                throw new java.io.IOException("Broken pipe");
            }
        }));
        assertEquals("Broken pipe", org.junit.Assert.assertThrows(java.io.IOException.class, hbpl::endJob).getMessage());
    }
}

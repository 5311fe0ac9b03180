package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PDF print job: PrintManager's PdfDocPrintThread runs a PDF through PdfPrintRenderer, the
 * page tree and the content-stream interpreter into the driver, one page a PDF page.
 */
public class PdfPrintJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> received = new ArrayList<Object>();

    private RasterJob driver() {
        final float[] resolution = new float[2];
        final PaperSizeRegistry sizes = new PaperSizeRegistry() {
            @Override
            protected short[] getSupportedIds() {
                return new short[] { 1 };
            }
        };
        sizes.setSizes(null);
        final PrintDriver driver = (PrintDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PrintDriver.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getPaperSizes":
                        return sizes;
                    case "setResolution":
                        resolution[0] = (Float) args[0];
                        resolution[1] = (Float) args[1];
                        return null;
                    case "getX":
                        return resolution[0];
                    case "getY":
                        return resolution[1];
                    case "writePage":
                        received.add("page");
                        return null;
                    case "writeShape":
                        received.add(args[0]);
                        return null;
                    case "endPage":
                        received.add("end");
                        return null;
                    default:
                        final Class<?> type = method.getReturnType();
                        if (type == boolean.class) {
                            return false;
                        }
                        if (type == float.class) {
                            return 0f;
                        }
                        if (type == int.class) {
                            return 0;
                        }
                        return null;
                    }
                });
        return new RasterJob(driver);
    }

    /** A PDF of the given objects (the first the catalog), with its cross-reference table. */
    static byte[] pdf(final String... bodies) throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        final List<Integer> offsets = new ArrayList<Integer>();
        for (int i = 0; i < bodies.length; i++) {
            offsets.add(out.size());
            out.write(((i + 1) + " 0 obj\n" + bodies[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        final int xref = out.size();
        final StringBuilder sb = new StringBuilder("xref\n0 " + (bodies.length + 1) + "\n0000000000 65535 f \n");
        for (final int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size " + (bodies.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }

    static String stream(final String dict, final String data) {
        return "<< " + dict + " /Length " + data.length() + " >>\nstream\n" + data + "\nendstream";
    }

    private void settings() {
        SettingsFacade.setDelegate((SettingsDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SettingsDelegate.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null));
    }

    /** Runs the file's bytes through PdfDocPrintThread into the driver; returns what the driver received. */
    private List<Object> print(final byte[] data) throws Exception {
        final File file = folder.newFile();
        final FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        settings();
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        final PdfDocPrintThread thread = new PdfDocPrintThread();
        thread.setJob(new PrintThread.PrintJobSpec(new PrintThreadSpec(1, PdfDocPrintThread.class), file.getPath(), file.getName(), file.getName()), settings);
        thread.setPrinter(driver(), null);
        thread.run();
        return received;
    }

    @Test
    public void printsEachPageWithItsDrawingImageAndFormField() throws Exception {
        final String page = "1 0 0 rg 72 600 100 50 re f "
                + "BT /F1 24 Tf 72 700 Td (Hello) Tj ET "
                + "q 100 0 0 100 300 300 cm /Im1 Do Q";
        final byte[] data = pdf("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 612 792] >>",
                "<< /Type /Page /Parent 2 0 R /Contents 5 0 R /Resources << /Font << /F1 6 0 R >> /XObject << /Im1 7 0 R >> >> >>",
                "<< /Type /Page /Parent 2 0 R /Contents 8 0 R /Annots [<< /Type /Annot /Subtype /Widget /FT /Tx /F 4 /Rect [100 100 200 150] /AP << /N 9 0 R >> >>] >>",
                stream("", page),
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                stream("/Type /XObject /Subtype /Image /Width 2 /Height 2 /ColorSpace /DeviceRGB /BitsPerComponent 8",
                        "\u00ff\u0000\u0000\u0000\u00ff\u0000\u0000\u0000\u00ff\u00ff\u00ff\u00ff"),
                stream("", "0 0 1 RG 4 w 72 72 m 500 500 l S"),
                stream("/Type /XObject /Subtype /Form /BBox [0 0 10 5]", "0 1 0 rg 0 0 10 5 re f"));
        print(data);

        // Page 1: the red rectangle and the image; page 2: the blue line and the form field.
        assertEquals(8, received.size());
        assertEquals("page", received.get(0));
        assertEquals(0xFF0000, ((SolidPaint) ((PathShape) received.get(1)).getStyle()).getOpaqueColor() & 0xFFFFFF);
        final ImageElement image = (ImageElement) ((PathShape) received.get(2)).getStyle();
        // The 2 by 2 image, drawn 100 points square at 300 dpi.
        assertEquals(2f, image.getTargetRect().width, 0f);
        final float[] corners = image.computeTransform().transformCoords(new float[] { 0, 0, 2, 2 });
        assertEquals(417f, Math.abs(corners[2] - corners[0]), 2f);
        assertEquals(417f, Math.abs(corners[3] - corners[1]), 2f);
        assertEquals("end", received.get(3));
        assertEquals("page", received.get(4));
        final PathShape line = (PathShape) received.get(5);
        assertEquals(0x0000FF, ((SolidPaint) line.getStroke().getPaint()).getOpaqueColor() & 0xFFFFFF);
        final PathShape field = (PathShape) received.get(6);
        assertEquals(0x00FF00, ((SolidPaint) field.getStyle()).getOpaqueColor() & 0xFFFFFF);
        assertEquals("end", received.get(7));
    }

    /**
     * A form whose only field is a push button, with XFA data, opened as the app opens it (its
     * renderer provider set, so the XFA is read): the page prints.
     */
    @Test
    public void aPushButtonFormWithXfaDataPrintsItsPage() throws Exception {
        ProviderHolder.setProvider(new BitmapRendererFactory());
        try {
            print(pdf("<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [5 0 R] /XFA 6 0 R >> >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
                    "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>",
                    stream("", "1 0 0 rg 72 600 100 50 re f"),
                    "<< /FT /Btn /Ff 65536 /T (send) >>",
                    stream("", "<xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\"></xdp:xdp>")));
        } finally {
            ProviderHolder.setProvider(null);
        }
        assertEquals(3, received.size());
        assertEquals("end", received.get(2));
    }

    /** f fills by the nonzero winding rule and f* by the even-odd rule, as the printer's fill and eofill. */
    @Test
    public void fFillsByTheNonzeroRuleAndFStarByTheEvenOddRule() throws Exception {
        print(pdf("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>",
                stream("", "1 0 0 rg 72 600 100 50 re f 0 0 1 rg 72 400 100 50 re f*")));
        assertEquals(Path2.NON_ZERO, ((PathShape) received.get(1)).getType());
        assertEquals(Path2.EVEN_ODD, ((PathShape) received.get(2)).getType());
    }

    /** A spot colour whose tint transform (a PostScript function) halves the tint: 0.5 grey. */
    @Test
    public void aSpotColourTakesTheFractionOfItsTintTransform() throws Exception {
        print(pdf("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Resources << /ColorSpace << /CS0 [/Separation /Spot /DeviceGray 5 0 R] >> >> >>",
                stream("", "/CS0 cs 1 scn 72 600 100 50 re f"),
                stream("/FunctionType 4 /Domain [0 1] /Range [0 1]", "{ .5 mul }")));
        assertEquals(0x808080, ((SolidPaint) ((PathShape) received.get(1)).getStyle()).getOpaqueColor() & 0xFFFFFF);
    }

    /** The same form with its XFA as an array of name and stream pairs, as Acrobat writes it: the page prints. */
    @Test
    public void aFormWithAnXfaArrayPrintsItsPage() throws Exception {
        ProviderHolder.setProvider(new BitmapRendererFactory());
        try {
            print(pdf("<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [5 0 R] /XFA [(datasets) 6 0 R] >> >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
                    "<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>",
                    stream("", "1 0 0 rg 72 600 100 50 re f"),
                    "<< /FT /Btn /Ff 65536 /T (send) >>",
                    stream("", "<xfa:datasets xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\"><xfa:data/></xfa:datasets>")));
        } finally {
            ProviderHolder.setProvider(null);
        }
        assertEquals(3, received.size());
        assertEquals("end", received.get(2));
    }

    /**
     * Fonts written in the page's resources as direct objects, not references: each keeps a text
     * run of its own for every line, as the page's interpreter hands them to the renderer the
     * print job draws from.
     */
    @Test
    public void directFontsDrawEveryLineInTheirOwnRuns() throws Exception {
        final File file = folder.newFile("direct.pdf");
        final FileOutputStream out = new FileOutputStream(file);
        out.write(pdf("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
                        + " /F2 << /Type /Font /Subtype /Type1 /BaseFont /Courier >> >> >> >>",
                stream("", "BT /F1 24 Tf 72 700 Td (One) Tj 0 -30 Td (Two) Tj /F2 24 Tf (Three) Tj ET")));
        out.close();
        settings();
        final DocumentDelegate doc = new DocumentDelegate(file.getPath(), null, null, null);
        final CachingRenderer renderer = new CachingRenderer(null);
        doc.renderPage(renderer, 1, 72, 72);
        doc.close();
        final List<String> runs = new ArrayList<String>();
        for (final Element4 item : renderer.getItems()) {
            final TextRun2 run = (TextRun2) item;
            runs.add(new String(run.chars, 0, run.charCount) + " " + run.span.font.getName());
        }
        assertEquals("[One Helvetica, Two Helvetica, Three Courier]", runs.toString());
    }

    /** A text run still pending when a group opens stays on the page, ahead of the group. */
    @Test
    public void textDrawnJustBeforeAGroupStaysOnThePage() throws Exception {
        final File file = folder.newFile("group.pdf");
        final FileOutputStream out = new FileOutputStream(file);
        out.write(pdf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >>",
                stream("", "BT /F1 24 Tf 72 700 Td (One) Tj ET")));
        out.close();
        settings();
        final DocumentDelegate doc = new DocumentDelegate(file.getPath(), null, null, null);
        final CachingRenderer renderer = new CachingRenderer(null);
        doc.renderPage(renderer, 1, 72, 72);
        doc.close();
        // the page's one run drawn again, then a group opened and closed on nothing
        renderer.addItem(renderer.getItems().remove(0));
        renderer.beginGroup(false, false, true);
        renderer.endGroupItems();
        renderer.endPage();
        assertEquals(1, renderer.getItems().size());
    }

    /** A proxy of type that answers each named method from answers, and defaults otherwise. */
    private <T> T proxy(final Class<T> type, final java.util.Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
            final Object a = answers.get(method.getName());
            if (a instanceof java.util.function.Function) {
                return ((java.util.function.Function<Object[], Object>) a).apply(args);
            }
            if (a != null || !method.getReturnType().isPrimitive()) {
                return a;
            }
            return method.getReturnType() == boolean.class ? (Object) false : (Object) 0;
        }));
    }

    /**
     * Direct print: on a printer that takes PDF of the file's version, PrintManager sends
     * the file unchanged to the printer's stream; a printer that does not take it gets no stream.
     */
    @Test
    public void aPdfGoesUnchangedToAPrinterThatTakesPdf() throws Exception {
        final byte[] data = pdf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [] /Count 0 >>");
        final File file = folder.newFile("direct.pdf");
        final FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        SettingsFacade.setDelegate((SettingsDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SettingsDelegate.class }, (p, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        PrintManager.create(true);

        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        final java.util.Map<String, Object> streamAnswers = new java.util.HashMap<String, Object>();
        streamAnswers.put("writeBytes", (java.util.function.Function<Object[], Object>) a -> {
            sent.write((byte[]) a[0], 0, (Integer) a[1]);
            return null;
        });
        streamAnswers.put("finishDocument", (java.util.function.Function<Object[], Object>) a -> {
            done.countDown();
            return null;
        });
        final PageWriter stream = proxy(PageWriter.class, streamAnswers);
        for (final int takes : new int[] { 0x10004, 0x10003 }) {
            final java.util.Map<String, Object> caps = new java.util.HashMap<String, Object>();
            // the type of PDF (1) and the version the file states, 1.4
            caps.put("supportsSize", (java.util.function.Function<Object[], Object>) a -> (Integer) a[0] == 1 && (Integer) a[1] == takes);
            final java.util.Map<String, Object> answers = new java.util.HashMap<String, Object>();
            answers.put("getCapabilities", proxy(DeviceCapabilities.class, caps));
            answers.put("attachListener", driver());
            answers.put("openStream", stream);
            final Object handler = PrintManager.printDocument(file.getPath(), proxy(Printer2.class, answers), new JobSettings("direct.pdf"), null).handler;
            if (takes == 0x10004) {
                assertTrue(handler instanceof FileCopyThread);
                assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
                assertTrue(java.util.Arrays.equals(data, sent.toByteArray()));
            } else {
                assertTrue(!(handler instanceof FileCopyThread));
            }
        }
    }

    /**
     * A password-protected PDF: the job opens it as the program does, with no password given,
     * so a file that only an owner password protects prints its decrypted page, and one that needs
     * a user password is refused and nothing reaches the driver.
     */
    @Test
    public void anEncryptedPdfPrintsWithTheEmptyUserPasswordAndIsRefusedWithout() throws Exception {
        for (final String user : new String[] { "", "user" }) {
            final String id = "0123456789abcdef";
            final byte[][] key = new byte[1][];
            final String encrypt = PdfDocumentTest.standardSecurity("owner", user, id, key);
            final byte[] page = PdfDocumentTest.encrypt(key[0], 4, PdfDocumentTest.b("1 0 0 rg 72 600 100 50 re f"));
            received.clear();
            final List<Object> sent = print(PdfDocumentTest.pdf("/Encrypt 5 0 R /ID [(" + id + ") (" + id + ")] ",
                    PdfDocumentTest.b("<< /Type /Catalog /Pages 2 0 R >>"),
                    PdfDocumentTest.b("<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>"),
                    PdfDocumentTest.b("<< /Type /Page /Parent 2 0 R /Contents 4 0 R >>"),
                    PdfDocumentTest.streamObject("", page), PdfDocumentTest.b(encrypt)));
            if (user.isEmpty()) {
                assertEquals(3, sent.size());
                assertEquals(0xFF0000, ((SolidPaint) ((PathShape) sent.get(1)).getStyle()).getOpaqueColor() & 0xFFFFFF);
            } else {
                assertEquals(0, sent.size());
            }
        }
    }
}

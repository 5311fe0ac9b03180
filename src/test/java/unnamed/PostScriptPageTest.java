package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PostScript job: DriverRegistry2's driver under a RasterJob, one page with a stroked frame
 * and diagonal drawn the way PrintableAreaThread draws them, written to a file that Ghostscript
 * renders to one page.
 */
public class PostScriptPageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Sends the driver's bytes to a file. */
    private static final class FileSink implements PageWriter {
        private final OutputStream out;

        FileSink(final File file) throws IOException {
            out = new FileOutputStream(file);
        }

        public void endPage() { }
        public void setPageRange(final int startPage, final int endPage) { }
        public void writeObject(final String fa, final OutputPayload payload) { }
        public void writeNamedObject(final String name, final String dest, final OutputPayload payload) { }
        public void startPage(final PageSpec spec) { }
        public void close() throws IOException { out.close(); }
        public void setGraphicsState(final int mode, final boolean enable) { }
        public boolean isOpen() { return true; }
        public void writeByte(final byte b) throws IOException { out.write(b); }
        public void write(final byte[] buffer) throws IOException { out.write(buffer); }
        public void writeBytes(final byte[] data, final int n) throws IOException { out.write(data, 0, n); }
        public void flushOutput() { }
        public void finishDocument() { }
    }

    @Test
    public void onePageWithPathsRendersInGhostscript() throws Exception {
        // What PrintApplication sets up at start: settings answering their defaults.
        SettingsFacade.setDelegate((SettingsDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SettingsDelegate.class }, (proxy, method, args) -> {
                    final Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) Boolean.FALSE : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                }));
        final File ps = folder.newFile("job.ps");
        final FileSink sink = new FileSink(ps);
        final PrintDriver driver = new PostScriptWriter(3, false);
        driver.setPageWriter(sink);
        driver.setPaperSizes(new short[] { 1 });
        final RasterJob printer = new RasterJob(driver);

        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        final PrintJob2 job = printer.createSession();
        job.setInfo(settings);
        job.start();
        final OutputPage page = job.createPage((short) 1, true, 0, new FloatSize(72.0F, 72.0F));
        page.start();
        final RectF2 box = new RectF2(40, 40, 300, 200);
        final PathShape frame = printer.createRectShape(box);
        frame.setStroke(RasterJob.createStroke(4.0F, 0));
        page.writeShape(frame);
        final PathShape diagonal = printer.createDefault();
        diagonal.moveTo(box.left, box.top);
        diagonal.lineTo(box.left + box.width, box.top + box.height);
        diagonal.setStroke(RasterJob.createStroke(4.0F, 0));
        page.writeShape(diagonal);
        page.end();
        job.end();
        printer.close();
        sink.close();

        final String text = new String(Files.readAllBytes(ps.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("%!PS-Adobe-3.0"));
        assertTrue(text, text.contains("%%Page: 1 1"));
        assertEquals(1, text.split("\nshowpage").length - 1);
        assertTrue(text, text.contains("%%Pages: 1"));
        assertTrue(text, text.trim().endsWith("%%EOF"));

        final File png = new File(folder.getRoot(), "page-%d.png");
        final Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=png16m", "-r50",
                "-sOutputFile=" + png.getPath(), ps.getPath()).redirectErrorStream(true).start();
        final String log = new String(readAll(gs), StandardCharsets.UTF_8);
        assertEquals(log, 0, gs.waitFor());
        assertTrue(new File(folder.getRoot(), "page-1.png").exists());
        assertTrue(!new File(folder.getRoot(), "page-2.png").exists());
        final BufferedImage image = ImageIO.read(new File(folder.getRoot(), "page-1.png"));
        int dark = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xFF) < 128) {
                    dark++;
                }
            }
        }
        assertTrue("page is blank", dark > 100);
        // The diagonal crosses the frame's centre, (190, 140) pt from the top left at 50 dpi.
        boolean diagonalDrawn = false;
        for (int y = 94; y <= 100; y++) {
            for (int x = 129; x <= 135; x++) {
                diagonalDrawn |= (image.getRGB(x, y) & 0xFF) < 128;
            }
        }
        assertTrue("no diagonal", diagonalDrawn);
        // The frame starts at its corner: nothing is drawn between the page's origin and it.
        for (int i = 2; i < 25; i++) {
            assertTrue("ink at " + i, (image.getRGB(i, i) & 0xFF) >= 128);
        }
    }

    private static byte[] readAll(final Process p) throws IOException {
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        final byte[] buf = new byte[4096];
        int n;
        while ((n = p.getInputStream().read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

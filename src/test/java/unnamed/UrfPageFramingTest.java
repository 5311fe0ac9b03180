package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A URF (UNIRAST) job as BandedPrintJob writes it: the 12-byte document header once, then for
 * each page a 32-byte header with the page's size and resolution, then the page's rows run-length
 * encoded, the print area's bands framed by white margins.
 */
public class UrfPageFramingTest {

    private static final class CapturingWriter implements PageWriter {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        public void endPage() { }
        public void setPageRange(int startPage, int endPage) { }
        public void writeObject(String name, OutputPayload payload) { }
        public void writeNamedObject(String name, String dest, OutputPayload payload) { }
        public void startPage(PageSpec out) { }
        public void close() { }
        public void setGraphicsState(int mode, boolean enable) { }
        public boolean isOpen() { return true; }
        public void writeByte(byte b) { bytes.write(b); }
        public void write(byte[] buffer) { bytes.write(buffer, 0, buffer.length); }
        public void writeBytes(byte[] data, int n) { bytes.write(data, 0, n); }
        public void flushOutput() { }
        public void finishDocument() { }
    }

    /** An 8 x 6 page at 300 dpi whose print area is 6 x 4 at (1, 1). */
    private static OutputPage page() {
        return (OutputPage) Proxy.newProxyInstance(OutputPage.class.getClassLoader(),
                new Class<?>[] {OutputPage.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getWidth": return 8f;
                        case "getHeight": return 6f;
                        case "getPrintAreaLeft": return 1f;
                        case "getPrintAreaTop": return 1f;
                        case "getPrintAreaWidth": return 6f;
                        case "getPrintAreaHeight": return 4f;
                        case "getX": return 300f;
                        case "getY": return 300f;
                        default: return null;
                    }
                });
    }

    private static Renderer solid(final int colour) {
        return (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(),
                new Class<?>[] {Renderer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("fillPixels")) {
                        int[] pixels = (int[]) args[0];
                        int offset = (Integer) args[1];
                        Arrays.fill(pixels, offset, offset + (Integer) args[2], colour);
                    }
                    return null;
                });
    }

    @Test
    public void pageIsFramedByDocumentAndPageHeadersAroundItsRows() throws Exception {
        PrintDriver driver = (PrintDriver) Proxy.newProxyInstance(PrintDriver.class.getClassLoader(),
                new Class<?>[] {PrintDriver.class}, (proxy, method, args) -> null);
        PrintJob2 job = new PrintJob2(driver);
        job.setInfo(new JobSettings());
        CapturingWriter out = new CapturingWriter();
        BandedPrintJob urf = new BandedPrintJob();
        urf.setPrintStream(out);

        urf.startJob(job);
        urf.startPage(new PageSpec(9, page()));
        urf.writeBand(solid(0xFF0000), new IntSize(6, 2), 0, 0, true);
        urf.writeBand(solid(0xFF0000), new IntSize(6, 2), 0, 0, false);
        urf.endPage();
        urf.endJob();

        byte[] data = out.bytes.toByteArray();
        assertArrayEquals(new byte[] {'U', 'N', 'I', 'R', 'A', 'S', 'T', 0, 0, 0, 0, 0}, Arrays.copyOf(data, 12));
        ByteBuffer header = ByteBuffer.wrap(data, 12, 32).slice();
        assertEquals(24, header.get(0));       // bits per pixel
        assertEquals(1, header.get(1));        // colour space
        assertEquals(1, header.get(2));        // simplex
        assertEquals(4, header.get(3));        // quality
        assertEquals(8, header.getInt(12));
        assertEquals(6, header.getInt(16));
        assertEquals(300, header.getInt(20));

        List<int[]> rows = RleEncoderTest.decode(Arrays.copyOfRange(data, 44, data.length), 8);
        assertEquals(6, rows.size());
        int[] white = new int[8];
        Arrays.fill(white, 0xFFFFFF);
        int[] red = white.clone();
        Arrays.fill(red, 1, 7, 0xFF0000);
        int[][] expected = {white, red, red, white, white, white};
        for (int y = 0; y < 6; y++) {
            assertArrayEquals("row " + y, expected[y], rows.get(y));
        }
    }

    /** A page whose rows the printer's stream fails to take fails, and is not ended as if printed. */
    @Test(expected = IOException.class)
    public void aFailedWriteOfThePagesRowsFailsThePage() throws Exception {
        PrintJob2 job = new PrintJob2((PrintDriver) Proxy.newProxyInstance(PrintDriver.class.getClassLoader(),
                new Class<?>[] {PrintDriver.class}, (proxy, method, args) -> null));
        job.setInfo(new JobSettings());
        BandedPrintJob urf = new BandedPrintJob();
        urf.setPrintStream((PageWriter) Proxy.newProxyInstance(PageWriter.class.getClassLoader(),
                new Class<?>[] {PageWriter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("writeBytes")) {
                        throw new IOException("connection lost");
                    }
                    return null;
                }));
        urf.startJob(job);
        urf.startPage(new PageSpec(9, page()));
        urf.endPage();
    }
}

// Stand-in for the Fuji Xerox HBPL formatters that the app loads by reflection (not on any registry): writes a plain framed raster job (header, pages, deflated grey rows) instead of HBPL.
package jp.co.fujixerox.prt.PrintUtil.HBPLFormatter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import unnamed.IntSize;
import unnamed.PageSpecData;
import unnamed.PageWriter;
import unnamed.PaperSizeRegistry;
import unnamed.PrintJob2;
import unnamed.Renderer;
import unnamed.WidthTable;

public abstract class HBPLFormatterBase {
    private static final short[] PAPERS = { 9, 1, 5, 11 };

    private final String model;
    private PageWriter out;
    private boolean aborted;

    HBPLFormatterBase(String model) {
        this.model = model;
    }

    public void setPrintStream(PageWriter printStream) {
        out = printStream;
    }

    public void setTempDirectory(String tempFilesDir) {
    }

    public void startJob(PrintJob2 job) throws IOException {
        aborted = false;
        text("HBPL-STANDIN 1 " + model + "\nJob=" + job.getName() + "\nCopies=" + job.getInfo().getCopyCount()
                + "\nColor=" + job.getInfo().isDraft() + "\n\n");
    }

    public void startPage(PageSpecData page) throws IOException {
        text("PAGE paper=" + page.orientation + " size=" + page.pageWidth + "x" + page.pageHeight + " print="
                + page.printOriginX + "," + page.printOriginY + "," + page.printWidth + "x" + page.printHeight + "\n");
    }

    /** Rows of the band as 8-bit grey, deflated, after a line giving their size. */
    public void writeBand(Renderer renderer, IntSize size, int bandFormat, int bandFormatBits, boolean rasterize)
            throws IOException {
        byte[] grey = new byte[size.width * size.height];
        if (rasterize) {
            int[] row = new int[size.width];
            for (int y = 0; y < size.height; y++) {
                renderer.fillPixels(row, 0, size.width, y);
                for (int x = 0; x < size.width; x++) {
                    int p = row[x];
                    grey[y * size.width + x] = (byte) ((((p >> 16) & 0xFF) * 30 + ((p >> 8) & 0xFF) * 59 + (p & 0xFF) * 11) / 100);
                }
            }
        } else {
            java.util.Arrays.fill(grey, (byte) 0xFF);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(grey);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) data.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        text("BAND " + size.width + "x" + size.height + " " + data.size() + "\n");
        if (!aborted) out.write(data.toByteArray());
    }

    public void endPage() throws IOException {
        text("ENDPAGE\n");
    }

    public void endJob() throws IOException {
        text("ENDJOB\n");
    }

    public void abortJob() {
        aborted = true;
    }

    public void close() {
        out = null;
    }

    public PaperSizeRegistry getPapers() {
        return new WidthTable(PAPERS);
    }

    public int[] getSupportedMediaTypes() {
        return new int[] { 1 };
    }

    private void text(String s) throws IOException {
        if (!aborted && out != null) out.write(s.getBytes(StandardCharsets.US_ASCII));
    }
}

package unnamed;

import java.io.IOException;
import java.util.Collection;

/**
 * Base of the raster formatters that a {@link Writable} driver hands its bands to: it keeps the
 * output stream, the job, the current page and the temporary folder, counts the pages and tells
 * whether the job was aborted or closed. Formatters override the steps they write output for.
 */
public abstract class RasterPrinterBase implements PrinterDelegate {

    protected PageWriter printStream;
    protected PrintJob2 printJob;
    protected PageSpec printerInfo;
    protected String outputDir;
    protected int pageNumber;
    protected boolean closed;

    protected RasterPrinterBase() {
    }

    /** The paper ids this formatter prints on. */
    protected abstract Collection<Integer> getSupportedPaperIds();

    @Override
    public void setPrintStream(PageWriter printStream) throws IOException {
        this.printStream = printStream;
    }

    @Override
    public void setTempDirectory(String tempFilesDir) {
        this.outputDir = tempFilesDir;
    }

    @Override
    public void startJob(PrintJob2 printJob) throws IOException {
        this.printJob = printJob;
        this.pageNumber = 0;
        this.closed = false;
    }

    @Override
    public void startPage(PageSpec pageSpec) throws IOException {
        this.printerInfo = pageSpec;
        this.pageNumber++;
    }

    @Override
    public void writeBand(Renderer renderer, IntSize size, int bandFormat, int bandFormatBits, boolean bandsEndedFlag) throws IOException {
    }

    @Override
    public void endPage() throws IOException {
    }

    @Override
    public void endJob() throws IOException {
    }

    @Override
    public void abortJob() {
        closed = true;
    }

    @Override
    public void close() {
        closed = true;
    }

    /** The paper setups of the supported paper ids (sized by the caller with setSizes). */
    @Override
    public PaperSizeRegistry getPapers() {
        final Collection<Integer> ids = getSupportedPaperIds();
        final short[] codes = new short[ids.size()];
        int i = 0;
        for (Integer id : ids) {
            codes[i++] = id.shortValue();
        }
        return new WidthTable(codes);
    }

    @Override
    public int[] getSupportedMediaTypes() {
        return new int[] { 1 };
    }

    @Override
    public boolean supportsAttribute(DocumentInfo info) {
        return false;
    }

    @Override
    public boolean isBandOutput() {
        return false;
    }

    public boolean isColor() {
        return true;
    }

    public boolean isMarkingSupported() {
        return false;
    }

    public boolean isImageSupported() {
        return false;
    }

    public boolean supportsDuplex() {
        return false;
    }

    public boolean supportsBorderless() {
        return false;
    }

    public boolean enableEmptyPageChecks() {
        return false;
    }

    public boolean isCopyable() {
        return false;
    }

    public boolean isRotated() {
        return false;
    }

    /** The page width of the paper setup in the given orientation, in the setup's units. */
    public float getPageWidth(PaperSetting paper, boolean portrait) {
        return portrait ? paper.portraitLayout.bounds.width : paper.landscapeLayout.bounds.width;
    }

    /** The page height of the paper setup in the given orientation, in the setup's units. */
    public float getPageHeight(PaperSetting paper, boolean portrait) {
        return portrait ? paper.portraitLayout.bounds.height : paper.landscapeLayout.bounds.height;
    }
}

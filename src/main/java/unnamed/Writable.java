/*
 * Drives raster printing: each page's drawing is recorded into a writer from the shared
 * rasterizer. endPage hands that recording to a new BandingThread, which renders it and sends it
 * to the delegate while the caller records the next page. endPage waits for the previous thread
 * before starting another, so at most one band thread runs. The call order is execute, then
 * writePage, drawing and endPage per page, then finishDocument and close. With more than one copy
 * and a delegate that does not handle copies, output is buffered in a TempBuffer and replayed, for
 * the whole job when isSingleSided is true and per page otherwise.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Raster driver that records each page, renders it in bands on a
 * {@link BandingThread} and hands the bands to a printer delegate.
 */
public final class Writable extends RasterFontDriver {

    /**
     * Set by endPage and cleared by waitForBands once that thread has finished.
     */
    private BandingThread bandThread;

    private final PrinterDelegate delegate;

    /**
     * Static, so every instance and every BandingThread draw through the same rasterizer, and
     * releaseResources resets it for all of them.
     */
    static final Renderer rasterizer = RenderContextHolder.getContext();

    /**
     * Set only between writePage and endPage; endPage passes it to the band thread and drops it.
     */
    private SceneWriter rasterSink;

    TempBuffer copyBuffer;

    public Writable(PrinterDelegate delegate, int dpiX,
                               int dpiY) {
        this.resolutionX = dpiX;
        this.resolutionY = dpiY;
        this.delegate = delegate;
        if (rasterizer == null) {
            throw new UnsupportedOperationException("OS rasterizer "
                                                  + "implementation required");
        }
    }

    /**
     * Sets the band thread's abort flag and aborts the delegate's job without waiting for the
     * thread; resources are released even if the super call throws.
     */
    @Override
    public final void flushOutput() throws IOException {
        try {
            super.flushOutput();
            if (bandThread != null) {
                bandThread.abort();
            }
            delegate.abortJob();
        }
        finally {
            releaseResources();
        }
    }

    /**
     * Each step logs its own failure and carries on, so one failing step cannot skip the rest;
     * waitForBands(false) skips the per-page copy replay.
     */
    @Override
    public final void close() {
        try {
            waitForBands(false);
        }
        catch (Throwable t) {
            LogFacade.logException(t);
        }
        if (rasterSink != null) {
            try {
                rasterSink.flush();
            }
            catch (Throwable t) {
                LogFacade.logException(t);
            }
            rasterSink = null;
        }
        if (copyBuffer != null) {
            try {
                copyBuffer.release();
            }
            catch (Throwable t) {
                LogFacade.logException(t);
            }
            copyBuffer = null;
        }
        try {
            delegate.close();
        }
        catch (Throwable t) {
            LogFacade.logException(t);
        }
        releaseResources();
        super.close();
    }

    /**
     * The last page's thread is awaited before endJob, and whole-job copies are replayed after it.
     */
    @Override
    public final void finishDocument() throws IOException {
        try {
            waitForBands(true);
            delegate.endJob();
            if (pageSpec.isSingleSided()) {
                finishCopies();
            }
        }
        finally {
            releaseResources();
        }
    }

    /**
     * Dropping pageSpec means execute must run again before further pages.
     */
    private void releaseResources() {
        rasterizer.reset();
        pageSpec = null;
    }

    @Override
    public final void writePage(OutputPage page) throws IOException {
        this.page = page;
        // Each page gets a fresh writer, since endPage hands the previous one to its band thread.
        rasterSink = rasterizer.getWriter();
        rasterSink.writeHeader(page);
    }


    @Override
    public final void endPage() throws IOException {
        // The recording is closed before the previous page is awaited and before this one goes to
        // a new thread.
        rasterSink.end();
        waitForBands(true);
        // Pages that are not single-sided get a fresh copy buffer per page, opened after the
        // previous page's copies were replayed.
        if (!pageSpec.isSingleSided()) {
            prepareCopies();
        }
        // While aborted is set no thread starts, and drawing also throws.
        if (!aborted) {
            bandThread = new BandingThread(delegate, fontSource, page, rasterSink,
                                           dpiX, dpiY, resolutionX, resolutionY,
                                           pageSpec.isDraft() ? ModeKind.MODE_ONE :
                                           ModeKind.MODE_TWO);
            bandThread.start();
        }
        rasterSink = null;
        page = null;
    }

    /**
     * Polls join once a second until the thread finishes or aborted is set. An interrupt is
     * logged, the interrupt status is restored and an InterruptedIOException is thrown. A stored
     * failure is rethrown as the cause of an IOException.
     */
    private void waitForBands(boolean finish) throws IOException {
        if (bandThread != null) {
            try {
                while (!aborted) {
                    if (bandThread.isFinished()) {
                        break;
                    }
                    bandThread.join(1000);
                }
            }
            catch (InterruptedException e) {
               LogFacade.logException(e);
               Thread.currentThread().interrupt();
               InterruptedIOException ie = new InterruptedIOException("Interrupted while rasterizing bands");
               ie.initCause(e);
               throw ie;
            }
            if (bandThread == null || bandThread.failure != null) {
                IOException ex = new IOException("Error rasterizing bands");
                if (bandThread != null) {
                    ex.initCause(bandThread.failure);
                    bandThread = null;
                }
                throw ex;
            }
            // Per-page copies are replayed only on a finishing wait, after the thread is known to
            // have succeeded.
            if (finish && !pageSpec.isSingleSided()) {
                finishCopies();
            }
            bandThread = null;
        }
    }

    /**
     * The destination is kept as fontSource and also becomes the delegate's print stream, which
     * prepareCopies may later redirect.
     */
    @Override
    public final void setPageWriter(PageWriter destination) throws
            IOException {
        super.setPageWriter(destination);
        delegate.setPrintStream(destination);
    }

    @Override
    public final void execute(PrintJob2 job) throws IOException {
        super.execute(job);
        // pageSpec must be set before prepareCopies reads the copy count.
        pageSpec = job.getInfo();
        delegate.setTempDirectory(TempFileManager.getCacheDirectory());
        if (pageSpec.isSingleSided()) {
            prepareCopies();
        }
        delegate.startJob(job);
    }

    @Override
    public final void writeShape(PathShape shape)
            throws IOException {
        if (aborted) {
            throw new IOException("Job aborted");
        }
        // Valid only between writePage and endPage, while rasterSink is set.
        rasterSink.writeShape(shape);
    }

    @Override
    protected final PaperSizeRegistry createPaperSizes() {
        return delegate.getPapers();
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    /**
     * Delegates other than RasterPrinterBase report no graphics support, and likewise no image
     * support below.
     */
    @Override
    public final boolean hasGraphics() {
        return (delegate instanceof RasterPrinterBase &&
            ((RasterPrinterBase)delegate).isMarkingSupported());
    }

    @Override
    public final boolean hasImages() {
        return (delegate instanceof RasterPrinterBase &&
            ((RasterPrinterBase)delegate).isImageSupported());
    }

    @Override
    public final float getPageWidth(PaperSetting paper,
                                                   boolean portrait) {
        return delegate instanceof RasterPrinterBase ?
                ((RasterPrinterBase)delegate).getPageWidth(paper, portrait) :
                super.getPageWidth(paper, portrait);
    }

    @Override
    public final float getPageHeight(PaperSetting paper, boolean portrait) {
        return delegate instanceof RasterPrinterBase ?
                ((RasterPrinterBase)delegate).getPageHeight(paper, portrait) :
                super.getPageHeight(paper, portrait);
    }

    private void prepareCopies() throws IOException {
        if (pageSpec.getCopyCount() > 1 && !isCopyHandled()) {
            // The buffer is built over fontSource and the delegate writes into it, so finishCopies
            // can replay it once per extra copy.
            copyBuffer = new TempBuffer(fontSource);
            delegate.setPrintStream(copyBuffer.getStream());
        }
    }

    /**
     * A failing query counts as not handled, so the copies are buffered here instead.
     */
    private boolean isCopyHandled() {
        boolean result = false;
        try {
            result = delegate.supportsAttribute(pageSpec);
        }
        catch (Throwable t) {
        }
        return result;
    }

    private void finishCopies() throws IOException {
        if (pageSpec.getCopyCount() > 1 && !isCopyHandled()) {
            // The first copy goes out through the buffer's own stream and the rest are replayed.
            // For 3 copies that is one setPrintStream and two copyTo calls.
            delegate.setPrintStream(copyBuffer.takeStream());
            int copies = pageSpec.getCopyCount();
            for (int i = 1; i < copies; i++) {
                copyBuffer.copyTo(fontSource);
            }
            copyBuffer.release();
            copyBuffer = null;
        }
    }

    @Override
    protected final void drawText(TextShape text)
            throws IOException {
        if (aborted) {
            throw new IOException("Job aborted");
        }
        // Only FontFace fonts are drawn; any other font is refused.
        if (!(text.getTextRun().getFont() instanceof FontFace)) {
            throw new UnsupportedOperationException();
        }
        super.drawText(text);
    }

    @Override
    public final int[] getSupportedMediaTypes() {
        int[] result;
        try {
            result = delegate.getSupportedMediaTypes();
        }
        catch (Throwable t) {
            // Falls back to a one-element list when the delegate throws.
            result = new int[]{1};
        }
        return result;
    }

    @Override
    protected final void loadFontFiles(boolean initializing) {
    }

    @Override
    public final String getDataType() {
        return null;
    }

    @Override
    public final boolean startsOwnPages() {
        return true;
    }

    @Override
    public final int getPageLayout() {
        return PrintDriver.PageLayout.ONE_UP;
    }

    @Override
    public final boolean isEnabled() {
        // Also false when the delegate's query throws.
        boolean result = false;
        try {
            result = delegate.isBandOutput();
        }
        catch (Throwable t) {
        }
        return result;
    }

    /**
     * Acts only when the delegate is of the one printer class checked; otherwise the value is
     * ignored.
     */
    public final void setOutputMode(int b) {
        if (delegate instanceof EpsonRasterPrinter) {
            ((EpsonRasterPrinter)delegate).setMediaSize(b);
        }
    }
}

/*
 * Renders one recorded page on its own thread into horizontal bands and hands each band to the
 * printer delegate. run first builds a page-to-device transform: quarter turns for landscape pages
 * and for model-aware writers, then scaling to the device resolution. It then starts the page on
 * both sinks and loops. Each pass, prepareNextBand flushes the previous band and sizes and
 * allocates the next, and the shared Writable.rasterizer replays the recorded scene through the
 * band transform. Any throwable is kept in failure and finished is set last, which is what
 * Writable.waitForBands polls.
 */
package unnamed;

import java.io.IOException;

public final class BandingThread extends Thread {

    /**
     * Page-to-device transform, built once in run; every band starts from a copy of it.
     */
    private final AffineTransform baseTransform = new AffineTransform();
    /**
     * Current band size in device pixels; the width is the print width, and the height shrinks at
     * the page bottom or after an out-of-memory error.
     */
    private final IntSize bandSize = new IntSize();
    /**
     * Base transform shifted so that the current band's first row lands at y = 0.
     */
    private final AffineTransform bandTransform = new AffineTransform();

    private final PrinterDelegate pageWriter;
    
    private final PageWriter pageSink;
    
    private final OutputPage page;

    private final SceneWriter rasterSink;
    private final float scaleX;
    private final float scaleY;
    private final int resolutionX;
    private final int resolutionY;
    private final int colorMode;
    /**
     * Created and transformed in run before any band, so prepareNextBand reads device-space print
     * sizes from it.
     */
    private PageSpec pageGeometry;
    /**
     * True while a band surface is allocated; flushBand writes only then, and it goes false once
     * the bands pass the print height.
     */
    private boolean bandInProgress;
    private volatile boolean finished;
    /**
     * Byte budget for one band; it starts from the rasterizer's value and only shrinks, by 11/16
     * per failed allocation.
     */
    private int bufferSize;
    private int rowBytes;
    private int bandOffset;
    private volatile boolean aborted;
    /**
     * Written before the volatile finished flag, so a reader that sees finished as true, or that
     * has joined the thread, also sees this value.
     */
    Throwable failure;

    BandingThread(PrinterDelegate pageWriter,
                  PageWriter pageSink,
                  OutputPage page,
                  SceneWriter rasterSink,
                  float scaleX,
                  float scaleY, int w,
                  int h, int c) {
        super("BandingThread");
        this.pageWriter = pageWriter;
        this.page = page;
        this.rasterSink = rasterSink;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.resolutionX = w;
        this.resolutionY = h;
        this.colorMode = c;
        this.pageSink = pageSink;
    }

    /**
     * Checked only inside the band loop before each write, so a band already being drawn
     * completes, and the page is still flushed and ended after the loop exits.
     */
    public final void abort() {
        aborted = true;
    }

    @Override
    public final void run() {
        try {
            baseTransform.reset();
            // The paper setting's id goes in as the PageSpec orientation value; the cast requires
            // the page to be a PageElement.
            pageGeometry = new PageSpec(((PageElement)page).getPaperSetting().id, page);
            if (!page.isPortrait()) {
                // Sine 1 and cosine 0 give a quarter turn, followed by a shift along x by the page
                // height.
                baseTransform.rotateBySinCos(1.0, 0.0, true);
                baseTransform.translate(page.getHeight(), 0.0, true);
            }
            // a further quarter turn when the writer asks for it
            if (pageWriter instanceof ModelAware && ((ModelAware)pageWriter).isModelSupported()) {
                baseTransform.rotateBySinCos(1.0, 0.0, true);
                // After a landscape turn the axes have already swapped, so the offset is the width
                // there and the height for portrait pages.
                double offset = page.isPortrait() ? (double)page.getHeight() : page.getWidth();
                baseTransform.translate(offset, 0.0, true);
            }
            pageGeometry.applyTransform(baseTransform);
            // Scale factors are the resolution divided by the device size, taken from the geometry
            // after the turns.
            AffineTransform scaleTransform = pageGeometry.createScaleTransform(resolutionX, resolutionY);
            baseTransform.concatenate(scaleTransform);
            // Only the scale goes to the geometry here because it already carries the turns from
            // the earlier applyTransform; applying baseTransform would rotate it twice.
            pageGeometry.applyTransform(scaleTransform);
            // The page sink starts before the writer and ends after it, so the writer's page sits
            // inside the sink's page.
            pageSink.startPage(pageGeometry);
            pageWriter.startPage(pageGeometry);
            Renderer rendererImpl = Writable.rasterizer;
            // Print-area size and colorMode reach the rasterizer before the first band is sized.
            rendererImpl.drawPoint(page.getPrintAreaWidth(), page.getPrintAreaHeight(), this.colorMode);
            boolean hasBandsToPrint;
            do {
                hasBandsToPrint = prepareNextBand();
                if (hasBandsToPrint) {
                    AffineTransform at = new AffineTransform(bandTransform);
                    at.invert();
                    RectF2 bounds =
                        new RectF2(0, 0, bandSize.width, bandSize.height);
                    RectF2 viewport = new RectF2();
                    at.transformRect(viewport, bounds);
                    FloatBounds bBox =
                        new FloatBounds(viewport.left,
                                                     viewport.top,
                                                     viewport.getRight(),
                                                     viewport.getBottom());
                    if (aborted) {
                        break;
                    }
                    // Replays the recorded scene from rasterSink through bandTransform into the
                    // surface that allocateSurface sized for this band.
                    rendererImpl.write(this.rasterSink, bandTransform);
                }
            } while (hasBandsToPrint);
            // The last band has already been written by the final prepareNextBand call, whose
            // flushBand runs before it reports no more bands.
            rasterSink.flush();
            pageWriter.endPage();
            pageSink.endPage();
        }
        catch (Throwable t) {
           LogFacade.logException(t);
           failure = t;
        }
        // Set on both paths, after failure, so a poller that sees it can read failure.
        finished = true;
    }

    /**
     * Moves to the next band, flushing the previous one, and allocates a
     * surface for it, shrinking the band while memory runs out.
     */
    private final boolean prepareNextBand() throws IOException {
        boolean result = false;
        boolean initialisedImage = false;
        if (page == null) {
            throw new UnsupportedOperationException("Cannot generate bands "
                                                    + "before we have a page "
                                                    + "object");
        }
        // Flushing first writes the previous band's pixels before the surface is resized or reused
        // for the next band.
        flushBand();
        int h = pageGeometry.getPrintHeight();
        // First band of a page: the height is as many whole rows as fit in the budget, capped at
        // the print height. Print width 1000 gives 4000 row bytes; a 1,000,000-byte budget gives
        // 250 rows, cut to 200 if the print height is 200.
        if (!bandInProgress) {
            bandSize.width = pageGeometry.getPrintWidth();
            rowBytes = bandSize.width * 4;
            bufferSize =  Writable.rasterizer.getVersion();
            // A budget below one row would give zero rows, so it fails here instead.
            if (rowBytes > bufferSize) {
                throw new UnsupportedOperationException("Image width too large"
                                                        + " for banding");
            }
            bandSize.height = bufferSize / rowBytes;
            if (bandSize.height > h) {
                bandSize.height = h;
            }
            bandOffset = 0;
            bandTransform.copyFrom(baseTransform);
            IntRect printArea = pageGeometry.getPrintArea();
            // Moves the print area's top-left corner to the origin, so band rows start at the
            // first printable row.
            bandTransform.translate(-printArea.getLeft(), -printArea.getTop(), true);
            result = true;
        }
        else {
            // Later bands shift up by the height of the band just written, then advance. With
            // print height 600 and 250-row bands the offsets are 250, then 500 where the height is
            // cut to 100, then 600, which ends the page.
            bandTransform.translate(0, -bandSize.height, true);
            bandOffset += bandSize.height;
            if (bandOffset >= h) {
                bandInProgress = false;
                result = false;
            }
            else {
                if (bandOffset + bandSize.height > h) {
                    bandSize.height = h - bandOffset;
                }
                result = true;
            }
        }
        if (result) {
            // Retries until the rasterizer accepts the size; each OutOfMemoryError shrinks the
            // budget until it yields fewer rows than the current band, so 1,000,000 bytes at 4000
            // bytes per row and 250 rows becomes 687,500 bytes and 171 rows.
            do {
                try {
                    allocateSurface();
                    initialisedImage = true;
                }
                catch (OutOfMemoryError t) {
                    LogFacade.logException(t);
                    int nHeight;
                    do {
                        bufferSize = bufferSize * 11 / 16;
                        nHeight = bufferSize / rowBytes;
                    } while (nHeight >= bandSize.height && nHeight > 0);
                    // Zero rows means no band fits at all, which ends rendering of the page with
                    // an IOException.
                    if (nHeight <= 0) {
                        throw new IOException("Cannot allocate any size "
                                              + "surface for band");
                    }
                    // The reduced height stays in bandSize, so later bands of the page keep it
                    // unless they are cut at the bottom.
                    bandSize.height = nHeight;
                }
            } while (!initialisedImage);
            bandInProgress = true;
        }
        return result;
    }

    /**
     * Resizes the shared rasterizer's surface to bandSize; an OutOfMemoryError here drives the
     * shrinking in prepareNextBand.
     */
    private final void allocateSurface() {
        if (page == null) {
            throw new UnsupportedOperationException("Cannot initialise raster "
                                                      + "surface without page "
                                                      + "object");
        }
        Writable.rasterizer.setSize(bandSize);
    }

    private final void flushBand() throws IOException {
        // Nothing is written before the first band of a page is allocated or after the last one
        // has been passed.
        if (bandInProgress) {

            pageWriter.writeBand(Writable.rasterizer, bandSize, 0,
                                  8, Writable.rasterizer.isReady());
        }
    }

    public final boolean isFinished() {
        return finished;
    }
}

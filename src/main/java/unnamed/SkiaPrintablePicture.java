/*
 * Prints the held native picture to a PrintPageSink through native Skia canvases. printPages
 * either draws the whole picture as one page or, for sorted copies, cuts it at the layout's page
 * breaks and prints each selected page through a translated, clipped canvas that is replaced after
 * every printed page. printPage draws once without starting or ending a page. Canvas creation and
 * deletion both follow the customSkia flag.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;

import com.syveza.skia.SkiaPrintCanvasFactory;

import java.io.IOException;

public final class SkiaPrintablePicture extends PrintPictureBase implements PrintablePicture {

    public SkiaPrintablePicture() {
    }

    @Override
    public final boolean isNativeLoaded() {
        // Delegates to the shared loader, so it reflects process-wide state, not this picture.
        return NativeLoader.loadNativeLibrary(false, 0);
    }

    @Override
    public final void printPages(PrintPageSink printPageSink, boolean sortedCopies, boolean customSkia) throws IOException {
        int pictureWidth = getWidth();
        int pictureHeight = getHeight();
        if (sortedCopies) {
            LogFacade.warn("MultiplePages");
            IntSize imageableSize = printPageSink.getImageableSize();
            IntSize physicalSize = printPageSink.getPhysicalSize();
            IntSize printableOffset = printPageSink.getPrintableOffset();
            // Maps picture units to device units by width: imageable width 600 and picture width
            // 1200 give pageScale 0.5, so an imageable height of 800 covers 1600 picture rows.
            float pageScale = imageableSize.width / (float) pictureWidth;
            float pageHeight = imageableSize.height / pageScale;
            // Printable offsets in picture units enlarge the canvas so content can be shifted past
            // them.
            int offsetWidth = Math.round(printableOffset.width / pageScale);
            int offsetHeight = Math.round(printableOffset.height / pageScale);
            int canvasWidth = pictureWidth + offsetWidth;
            int canvasHeight = pictureHeight + offsetHeight;

            long nativeCanvasPointer = createJniCanvas(printPageSink,
                    canvasWidth, canvasHeight,
                    LogFacade.isWarnEnabled(), false, customSkia);
            Canvas canvas = createCanvas(nativeCanvasPointer, customSkia);
            LogFacade.warn("Canvas: w = " + canvasWidth + ", h = " + canvasHeight);
            pageBoundaries = printPageSink.getPageBoundary();

            if (canvas != null) {
                int pageNumber = 1;
                float yOffset = 0;
                pageBoundaries.computeDefaultPageBreaks(pageHeight, canvasHeight);
                float lastPageBreak = 0;
                RectF pageRect = new RectF(0, 0, pictureWidth, pageHeight);
                // bottom minus pageHeight is the current page's top, so pages continue while that
                // top lies inside the picture.
                while (pageRect.bottom - pageHeight < pictureHeight) {
                    boolean printable = printPageSink.printThisPage(pageNumber);
                    float pageBreak = pageBoundaries.getPageBreak(pageNumber);
                    // Each page's height is the gap between consecutive breaks, not the default
                    // height.
                    pageHeight = (pageBreak - lastPageBreak);
                    pageRect.set(pageRect.left, pageRect.top, pageRect.right, pageRect.top + pageHeight);
                    if (printable) {
                        // Shifts past the printable offset, then up by the rows of earlier pages;
                        // pageRect is in the shifted coordinates, so the clip keeps only this
                        // page's band.
                        canvas.translate(offsetWidth, offsetHeight);
                        printPageSink.startPage();
                        printPageSink.initPageSize(Math.round(physicalSize.width / pageScale),
                                Math.round(physicalSize.height / pageScale));
                        canvas.translate(0, yOffset);
                        // REPLACE discards any earlier clip rather than intersecting with it.
                        canvas.clipRect(pageRect, Region.Op.REPLACE);
                        drawToCanvas(nativeCanvasPointer);
                        if (SettingsFacade.isSorted()) {
                            drawPageGuides(canvas, pageBoundaries);
                        }
                        printPageSink.endPage();
                        // A new canvas gives the next page no leftover translation or clip from
                        // this one.
                        deleteCanvas(nativeCanvasPointer, customSkia);
                        nativeCanvasPointer = createJniCanvas(printPageSink,
                                canvasWidth, canvasHeight,
                                LogFacade.isWarnEnabled(), false, customSkia);
                        canvas = createCanvas(nativeCanvasPointer, customSkia);
                    }
                    // Runs for skipped pages too, so later pages stay aligned with their breaks.
                    pageRect.offset(0, pageHeight);
                    yOffset -= pageHeight;
                    lastPageBreak = pageBreak;
                    ++pageNumber;
                }
                pageBoundaries.clearRanges();
                deleteCanvas(nativeCanvasPointer, customSkia);
            }
        } else {
            // Unsorted output is one page sized to the picture; a zero canvas handle skips
            // drawing, but the page is still started and ended.
            printPageSink.startPage();
            printPageSink.initPageSize(pictureWidth, pictureHeight);
            long nativeCanvasPointer = createJniCanvas(printPageSink,
                    pictureWidth, pictureHeight,
                    LogFacade.isWarnEnabled(), false, customSkia);
            if (nativeCanvasPointer != 0) {
                drawToCanvas(nativeCanvasPointer);
            }
            printPageSink.endPage();
            deleteCanvas(nativeCanvasPointer, customSkia);
        }
    }

    /**
     * @param customSkia to use custom skia engine.
     */
    private static long createJniCanvas(Object jCanvasOut, int width, int height,
                                        boolean needLogTime, boolean disablePathAA, boolean customSkia) {
        // The sink is passed as jCanvasOut; disablePathAA is true only from printPage.
        if (!customSkia) {
            return SkiaPrintCanvasFactory.createPlatformJNICanvas(jCanvasOut,
                    width, height, needLogTime, disablePathAA);
        } else {
            return SkiaPrintCanvasFactory.createCustomJNICanvas(jCanvasOut,
                    width, height, needLogTime, disablePathAA);
        }
    }

    /**
     * @param customSkia to use custom skia engine.
     */
    private static Canvas createCanvas(long nativeCanvasPointer,
                                       boolean customSkia) {
        if (!customSkia) {
            return (Canvas) SkiaPrintCanvasFactory.createPlatformCanvas(nativeCanvasPointer);
        } else {
            return (Canvas) SkiaPrintCanvasFactory.createCustomCanvas(nativeCanvasPointer);
        }
    }

    @Override
    public final void printPage(PrintPageSink printPageSink, boolean customSkia) throws IOException {
        int pictureWidth = getWidth();
        int pictureHeight = getHeight();
        // Unlike printPages, path anti-aliasing is disabled and no page is started or ended; the
        // sink only gets this picture's layout and size.
        long nativeCanvasPointer = createJniCanvas(printPageSink,
                pictureWidth, pictureHeight,
                LogFacade.isWarnEnabled(), true, customSkia);
        LogFacade.warn("Canvas: w = " + pictureWidth + ", h = " + pictureHeight);
        printPageSink.setPageBoundary(pageBoundaries);
        printPageSink.initPageSize(pictureWidth, pictureHeight);
        if (nativeCanvasPointer != 0) {
            drawToCanvas(nativeCanvasPointer);
            deleteCanvas(nativeCanvasPointer, customSkia);
        }
    }
}

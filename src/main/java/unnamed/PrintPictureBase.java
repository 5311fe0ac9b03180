/*
 * Shared base for printable pictures: setPicture builds a platform or custom Skia native picture
 * from a path, and width, height and drawing delegate to it. Until setPicture runs, or after
 * release, those calls throw IllegalStateException. Static helpers draw page guides onto a Canvas
 * and free native canvases of the matching engine.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syveza.skia.SkiaPrintCanvasFactory;
import com.syveza.skia.SkiaPrintCustomPicture;
import com.syveza.skia.SkiaPrintPlatformPicture;

abstract class PrintPictureBase implements PictureHolder {

    private NativePicture nativePicture;
    protected String picturePath;
    protected PageLayout pageBoundaries;

    {
        // Gives pageBoundaries a PageLayout from construction, before any sink replaces it.
        pageBoundaries = new PageLayout();
    }

    public PrintPictureBase() {
    }

    /**
     * @param customSkia to use custom skia engine.
     */
    @Override
    public void setPicture(String picturePath, boolean customSkia) {
        this.picturePath = picturePath;
        if (!customSkia) {
            nativePicture = new SkiaPrintPlatformPicture(picturePath, LogFacade.isWarnEnabled());
        } else {
            nativePicture = new SkiaPrintCustomPicture(picturePath, LogFacade.isWarnEnabled());
        }
    }

    @Override
    public void release() {
        // A second call finds nativePicture null and does nothing; picturePath is cleared only
        // when a picture was held.
        if (nativePicture != null) {
            nativePicture.delete();
            nativePicture = null;
            picturePath = null;
        }
    }


    @Override
    public final int getWidth() {
        if (nativePicture == null) {
            throw new IllegalStateException("Derived class must call setPicture");
        }
        return nativePicture.getWidth();
    }

    @Override
    public final int getHeight() {
        if (nativePicture == null) {
            throw new IllegalStateException("Derived class must call setPicture");
        }
        return nativePicture.getHeight();
    }

    protected final void drawToCanvas(long nativeCanvasPointer) {
        if (nativePicture == null) {
            throw new IllegalStateException("Derived class must call setPicture");
        }
        nativePicture.drawToCanvas(nativeCanvasPointer);
    }

    /**
     * Draws each layout range as a filled gray rectangle, then each page break as two horizontal
     * lines at y - 1 and y from x 0 to 200; a null layout draws nothing.
     */
    public static void drawPageGuides(Canvas canvas, PageLayout pageBoundaries) {
        if (pageBoundaries != null) {
            Paint guidePaint = new Paint(0);
            guidePaint.setColor(Color.GRAY);
            guidePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            for (FloatBounds range : pageBoundaries.getRanges()) {
                canvas.drawRect(range.getLeft(), range.getTop(),
                        range.getRight(), range.getBottom(), guidePaint);
            }
            for (Float pageBreak : pageBoundaries.getPageBreaks()) {
                canvas.drawLine(0, pageBreak - 1, 200, pageBreak - 1, guidePaint);
                canvas.drawLine(0, pageBreak, 200, pageBreak, guidePaint);
            }
        }
    }

    /**
     * @param customSkia to use custom skia engine.
     */
    protected static void deleteCanvas(long nativeCanvasPointer, boolean customSkia) {
        // Zero handles are skipped, so callers may pass a canvas creation result without checking
        // it.
        if (nativeCanvasPointer != 0) {
            if (!customSkia) {
                SkiaPrintCanvasFactory.deletePlatformJNICanvas(nativeCanvasPointer);
            } else {
                SkiaPrintCanvasFactory.deleteCustomJNICanvas(nativeCanvasPointer);
            }
        }
    }
}

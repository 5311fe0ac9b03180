package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A wrapper to hold state for rendering between classes. Contains the Canvas that is being
 * rendered to and the Paint instance used for drawing.
 */
public final class RenderState {
    // The Canvas being rendered to
    public Canvas canvas;

    // The Canvas Paint being used for drawing.
    public Paint paint;

    // The scale of the render, as numerator and denominator
    public int scaleNum, scaleDen;

    // The translation applied when drawing, also used to line up patterns
    // with the shape rendered.
    public int translateX, translateY;

    // The clip bounds being used for rendering.
    public BoundsUtil clipBounds;

    // The clip bounds with the translation and scale removed. Same usage
    // as the "clipBounds" member variable, but in unscaled coordinates.
    public BoundsUtil scaledClipBounds;

    // The style being used if re-coloring is applied
    public ColorKey style;

    // A cached Path used for drawing a path. Allows re-use for speed/performance.
    public Path path;

    // A cached Matrix used for drawing a path. Allows re-use for speed/performance.
    public Matrix matrix;

    // The Bitmap the canvas renders to.
    public Bitmap bitmap;

    /**
     * Shared with the nested states created for patterns and groups.
     */
    public final FontCollection2 resources;

    /**
     * Scale, translation and clip bounds stay unset until configure is called.
     */
    public RenderState(final Canvas canvas, final Paint paint, final Bitmap bitmap, final FontCollection2 resources) {
        this.canvas = canvas;
        this.paint = paint;
        this.bitmap = bitmap;
        this.matrix = new Matrix();
        this.path = new Path();
        this.resources = resources;
    }

    public final void configure(final int scaleNum, final int scaleDen, final int translateX, final int translateY,
                                final BoundsUtil clipBounds, final ColorKey style) {
        this.scaleNum = scaleNum;
        this.scaleDen = scaleDen;
        this.translateX = translateX;
        this.translateY = translateY;
        // The clip bounds are copied, so later changes to the caller's object do not affect this
        // state.
        this.clipBounds = new BoundsUtil(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
        // Multiply before dividing so integer division truncates only once. For example, clip x
        // 100, translateX 20, scaleNum 2, scaleDen 1 gives (100 - 20) * 1 / 2 = 40. This uses the
        // fields assigned above, and a scaleNum of zero throws ArithmeticException.
        this.scaledClipBounds = new BoundsUtil((clipBounds.x - translateX) * this.scaleDen / this.scaleNum,
                                        (clipBounds.y - translateY) * this.scaleDen / this.scaleNum,
                                        (clipBounds.width) * this.scaleDen / this.scaleNum,
                                        (clipBounds.height) * this.scaleDen / this.scaleNum);
        this.style = style;
    }
}

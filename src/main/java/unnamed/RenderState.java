package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Stack;

/**
 * A wrapper to hold state for rendering between classes. Contains the Canvas that is being
 * rendered to and the Paint instance used for drawing, or, for page drawing, the RasterJob and
 * the DrawState2 drawn with.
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

    // Rendering stack
    private final Stack<DrawState2> stateStack = new Stack<>();
    public RasterJob job;

    public AffineTransform transform;
    public Path2 shapePath;

    public final DrawState2 drawState;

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
        this.drawState = null;
    }

    /** Create a new render state for page drawing. */
    public RenderState(RasterJob job, final OutputPage picture, FontCollection2 fonts) {
        this.job = job;
        this.transform = new AffineTransform();
        this.shapePath = new Path2();

        this.drawState = new DrawState2(job, picture);

        this.resources = fonts;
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

    /**
     * Every gsave needs a matching grestore. An extra grestore throws EmptyStackException.
     */
    public final void gsave() {
        stateStack.push(new DrawState2(drawState));
    }


    public final void grestore() {
        DrawState2 saved = stateStack.pop();
        // drawState is never replaced, only overwritten in place, so references renderers already
        // hold see the restored values.
        drawState.restoreFrom(saved);
    }
}

package unnamed;

import java.util.Stack;

/**
 * A renderer state for page drawing.
 */
public final class RenderState {

    public int zoomNumerator, zoomDenominator;

    public BoundsUtil bounds, scaledBounds;
    public ColorKey colorKey;

    // Rendering stack
    private final Stack<DrawState2> stateStack = new Stack<>();
    public RasterJob job;

    public AffineTransform transform;
    public Path2 path;

    public final DrawState2 drawState;

    public final FontCollection2 fonts;

    public int translateX, translateY;

    /** Create a new render state. */
    public RenderState(RasterJob job, final OutputPage picture, FontCollection2 fonts) {
        this.job = job;
        this.transform = new AffineTransform();
        this.path = new Path2();

        this.drawState = new DrawState2(job, picture);

        this.fonts = fonts;
    }


    /**
     * The zoom is numerator over denominator, e.g. 2/1 doubles logical units.
     */
    public final void configure(int zoomNumerator, int zoomDenominator, int translateX, int translateY, BoundsUtil clip, ColorKey colorKey) {
        this.zoomNumerator = zoomNumerator;
        this.zoomDenominator = zoomDenominator;

        this.translateX = translateX;
        this.translateY = translateY;

        this.bounds = new BoundsUtil(clip.x, clip.y, clip.width, clip.height);

        // This maps the device clip back to logical units with truncating int division. With
        // x=110, translation 10 and zoom 2/1 the result is 50, and a width of 200 becomes 100. A
        // zero numerator throws ArithmeticException.
        int x = (clip.x - translateX) * this.zoomDenominator / this.zoomNumerator;
        int y = (clip.y - translateY) * this.zoomDenominator / this.zoomNumerator;
        int width = clip.width * this.zoomDenominator / this.zoomNumerator;
        int height = clip.height * this.zoomDenominator / this.zoomNumerator;

        this.scaledBounds = new BoundsUtil(x, y, width, height);
        this.colorKey = colorKey;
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

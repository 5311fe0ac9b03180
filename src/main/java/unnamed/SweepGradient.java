package unnamed;

/**
 * Sweep gradient {@code fill} style
 */
public final class SweepGradient extends GradientElement {

    /**
     * The center x.
     */
    private float centerX;
    /**
     * The center y.
     */
    private float centerY;

    /**
     * Instantiates a new sweep gradient.
     *
     */
    public SweepGradient() {
        // Kind 3 matches case 3 in Element3.create().
        super( (byte) 3 );
    }

    /**
     * Instantiates a new sweep gradient.
     *
     * @param source the source
     */
    private SweepGradient( final SweepGradient source ) {

        super(source);
        centerX = source.centerX;
        centerY = source.centerY;
    }

    /**
     * Sets the center of the sweep gradient.
     *
     * @param centerX the x coordinate of the center
     *
     * @param centerY the y coordinate of the center
     */
    public final void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }


    /**
     * A new point is built on each call, so changing it does not move the center.
     */
    public final PointF getCenter() {
        return new PointF(centerX, centerY);
    }

    @Override
    public final Paint2 copyStyle() {
        // The copy keeps its own stops and the same center.
        return new SweepGradient(this);
    }


}
// end SweepGradient

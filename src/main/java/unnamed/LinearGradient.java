package unnamed;

/**
 * Linear gradient {@code fill} style
 */
public final class LinearGradient extends GradientElement {

    /**
     * The start x.
     */
    private float startX;
    /**
     * The end x.
     */
    private float endX;
    /**
     * The start y.
     */
    private float startY;
    /**
     * The end y.
     */
    private float endY;

    /**
     * Instantiates a new linear gradient.
     */
    public LinearGradient() {
        // Kind 1 matches case 1 in Element3.create().
        super( (byte) 1 );
    }

    /**
     * Instantiates a new linear gradient.
     *
     * @param source the source
     */
    private LinearGradient( final LinearGradient source ) {

        // The stops, spread, transform, opacity and style are copied by the superclass
        // constructors.
        super(source);
        startX = source.startX;
        startY = source.startY;
        endX = source.endX;
        endY = source.endY;
    }

    /**
     * Sets the vector coordinates.
     *
     * @param startX the x coordinate of the start
     *
     * @param startY the y coordinate of the start
     *
     * @param endX   the x coordinate of the end
     *
     * @param endY   the y coordinate of the end
     *
     * @see #getStart
     * @see #getEnd
     */
    public final void setCoordinates( final float startX,
                                        final float startY,
                                        final float endX,
                                        final float endY ) {

        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public final PointF getStart() {
        // A new point is built on each call, so changing it does not move the gradient.
        return new PointF( startX, startY );
    }

    public final PointF getEnd() {
        return new PointF( endX, endY );
    }

    @Override
    public final Paint2 copyStyle() {
        // The copy has its own stop list and the same start and end coordinates.
        return new LinearGradient(this);
    }

}
// end LinearGradient

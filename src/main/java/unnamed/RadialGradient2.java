package unnamed;

/**
 * Radial gradient {@code fill} style
 */
public final class RadialGradient2 extends GradientElement {

    /**
     * The center x.
     */
    private float centerX;
    /**
     * The radius.
     */
    private float radius;
    /**
     * The center y.
     */
    private float centerY;
    /**
     * The focal x.
     */
    private float focalX;
    /**
     * The focal y.
     */
    private float focalY;

    /**
     * Instantiates a new radial gradient.
     */
    public RadialGradient2() {
        // Kind 2 matches case 2 in Element3.create().
        super( (byte) 2 );
    }


    /**
     * Instantiates a new radial gradient.
     *
     * @param source the source
     */
    private RadialGradient2( final RadialGradient2 source ) {

        // The stops and spread are copied by the superclass, so only the geometry is copied here.
        super(source);
        this.centerX = source.centerX;
        this.centerY = source.centerY;
        this.radius = source.radius;
        this.focalX = source.focalX;
        this.focalY = source.focalY;
    }

    /**
     * Sets a radial gradient whose focal point is its center.
     *
     * @param centerX the x coordinate of the center
     *
     * @param centerY the y coordinate of the center
     *
     * @param radius the radius
     */
    public final void setCircle( final float centerX,
                                     final float centerY,
                                     final float radius ) {
        set( centerX, centerY, radius, centerX, centerY );
    }


    /**
     * Sets a radial gradient.
     *
     * @param centerX the x coordinate of the center
     *
     * @param centerY the y coordinate of the center
     *
     * @param radius the radius
     *
     * @param focalX the x coordinate of the focal point
     *
     * @param focalY the y coordinate of the focal point
     */
    private void set( final float centerX,
                        final float centerY,
                        final float radius,
                        final float focalX,
                        final float focalY ) {

        // The focal point is stored separately from the center. setCircle passes the center as the
        // focal point, and both stay 0,0 until set.
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.focalX = focalX;
        this.focalY = focalY;
    }

    public final float getCenterX() {
        return centerX;
    }

    public final float getCenterY() {
        return centerY;
    }

    public final float getRadius() {
        return radius;
    }

    /**
     * A new point is built on each call, so changing it does not move the gradient.
     */
    public final PointF getCenter() {
        return new PointF( centerX, centerY );
    }

    @Override
    public final Paint2 copyStyle() {
        // The copy keeps the focal point even when it differs from the center.
        return new RadialGradient2( this );
    }

    public final PointF getFocal() {
        return new PointF( focalX, focalY );
    }

}
// end RadialGradient2

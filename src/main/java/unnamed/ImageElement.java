package unnamed;

/**
 * The image paint, of kind 4. It holds a decoder plus source and target rectangles. Copies share
 * the decoder but get their own rectangles.
 */
public final class ImageElement extends Element3 {

    /**
     * The container.
     */
    private ImageDecoder container;

    /**
     * The source rect.
     */
    private RectF2 sourceRect;

    /**
     * The target rect.
     */
    private RectF2 targetRect;

    /**
     * Instantiates a loader for an image.
     *
     * @param data the input data
     */
    ImageElement( final BinaryReader data ) {
        super( (byte) 4 );

        // The explicit check fails with a clear message before createReader is ever called.
        if (data == null)
            throw new NullPointerException( "data must NOT be null" );

        this.container = ImageDecoder.createReader( data );

        // A null reader means the data was not recognised, and that is reported as an
        // IllegalArgumentException.
        if (container == null)
            throw new IllegalArgumentException( "The container is unrecognised" );

        final IntSize size = container.getSize();
        // The source rect defaults to the whole image, so a 640 by 480 image gives (0, 0, 640,
        // 480).
        sourceRect = new RectF2( 0, 0, size.width, size.height );
    }


    /**
     * Instantiates an image from a container.
     *
     * @param container the container
     */
    public ImageElement( final ImageDecoder container ) {
        super( (byte) 4 );

        if (container == null)
            throw new NullPointerException( "container must NOT be null" );

        this.container = container;
        final IntSize size = container.getSize();
        sourceRect = new RectF2( 0, 0, size.width, size.height );
    }


    /**
     * Instantiates an image without a container.
     */
    public ImageElement() {
        // Here both the container and the source rect stay null until they are set.
        super( (byte) 4 );
    }

    /**
     * Instantiates a new image
     * copying the appearance of some source.
     *
     * @param source the source
     */
    private ImageElement( final ImageElement source ) {
        super( source );
        sourceRect = new RectF2( source.sourceRect );
        targetRect = (source.targetRect != null) ? new RectF2( source.targetRect ) : null;
        container = source.container; /* The copy keeps its reference
                                          to the same container.*/
    }

    /**
     * Gets the container.
     *
     * @return the container of image data
     * @see #setContainer
     */
    public final ImageDecoder getContainer() {
        return container;
    }


    /**
     * Sets the container.
     *
     * @param container the new container of image data
     * @see #getContainer
     */
    public final void setContainer( final ImageDecoder container ) {
        this.container = container;
    }


    /**
     * Gets the originating rectangle.
     * <p/>
     * <br/>When created from a container, the source bounds are the size of
     * the image.
     *
     * @return the source boundaries.
     * @see #setSourceRect
     * @see #setSourceBounds
     */
    public final IntRect2 getSourceBounds() {
        // Unlike getTargetBounds, this has no null branch, so the source rect must be set before
        // it is called.
        return sourceRect.toIntRect();
    }

    /**
     * Gets the source rect.
     *
     * @return the coordinates of a rectangle
     * @see #setSourceBounds
     * @see #setSourceRect
     */
    private RectF2 getSourceRect() {
        return sourceRect;
    }


    /**
     * Sets the source bounds.
     *
     * @param bounds the source coordinates
     * @see #getSourceBounds
     * @see #setSourceRect
     */
    public final void setSourceBounds( final IntRect2 bounds ) {
        // This stores a new rectangle built from the bounds, while setSourceRect stores the
        // caller's object itself.
        sourceRect = new RectF2( bounds );
    }

    /**
     * Sets the source rect.
     *
     * @param bounds the source coordinates
     * @see #getSourceBounds
     * @see #setSourceBounds
     */
    public final void setSourceRect( final RectF2 bounds ) {
        sourceRect = bounds;
    }

    /**
     * Gets the target bounds.
     *
     * @return the coordinates of a rectangle
     * or <code>null</code> if none are set
     * @see #getTargetRect
     * @see #setTargetRect
     */
    public final IntRect2 getTargetBounds() {
        return (targetRect != null) ? targetRect.toIntRect() : null;
    }

    /**
     * Gets the target rect.
     *
     * @return the coordinates of a rectangle
     * or <code>null</code> if none are set
     * @see #getTargetBounds
     * @see #setTargetRect
     */
    public final RectF2 getTargetRect() {
        return targetRect;
    }

    /**
     * Sets the target rect.
     *
     * @param bounds a rectangle to use as coordinates for an image
     * in the target space.
     * @see #getTargetRect
     * @see #getTargetBounds
     */
    public final void setTargetRect( final RectF2 bounds ) {
        // Null is allowed, and getTargetBounds then returns null.
        targetRect = bounds;
    }

    /**
     * Computes the transform from the source rect to the target rect.
     *
     * @return a transform to use for an image
     */
    public final AffineTransform computeTransform() {

        final RectF2 s = getSourceRect();
        final RectF2 t = getTargetRect();
        // The matrix starts from a copy of this paint's own transform. Both rects must be set. A
        // zero source width or height gives an infinite or NaN scale.
        final AffineTransform matrix = new AffineTransform(getTransform());

        /*
        * Translate and scale
        * the image to the
        * destination space
        */
        matrix.scale( t.width / s.width,
                 t.height / s.height, false );
        // For a 100 by 50 source and a 200 by 200 target, the scale is 2 and 4, and the image is
        // then placed at the target's left and top.
        matrix.translate( t.left, t.top, true );

        return matrix;
    }

    /**
     * Returns a copy of this image.
     *
     * @return a clone.
     */
    @Override
    public final Paint2 copyStyle() {

        return new ImageElement( this );
    }
}
// end ImageElement

package unnamed;

/**
 * Base class of the paint kinds.
 */
public abstract class Element3 implements Paint2 {

    /**
     * The kind.
     */
    private final byte kind;
    /**
     * The transform.
     */
    private AffineTransform transform;

    private float opacity = 1.0f;

    private ColorMatrix2 style;

    /**
     * Instantiates a new paint.
     *
     * @param kind the kind
     * @exception UnsupportedOperationException if kind is not in the range 0 to 5
     */
    protected Element3(final byte kind) {
        // Kinds outside 0 to 5 are rejected here, so every instance holds a kind that create()
        // also maps to a subclass.
        if (kind < 0 || kind > 5) throw new UnsupportedOperationException();
        this.kind = kind;
    }

    /**
     * Instantiates a new paint.
     *
     * @param source a Paint instance to copy
     */
    protected Element3(final Element3 source) {
        this.kind = source.kind;
        // The transform and style are built as new objects from the source's, so the copy and the
        // source do not hold the same instances.
        this.transform = new AffineTransform(source.transform);
        this.opacity = source.opacity;
        this.style = new ColorMatrix2(source.style);
    }

    /**
     * Create Paint instance.
     * <br/>Kinds: 0 solid, 1 linear, 2 radial, 3 sweep, 4 image, 5 pattern.
     *
     * @param kind the kind
     * @return the paint
     * @throws LookupException if the value of kind is not in the range 0 to 5
     * @see SolidPaint
     * @see LinearGradient
     * @see RadialGradient2
     * @see SweepGradient
     * @see ImageElement
     * @see PatternPaint
     */
    public static final Element3 create(final byte kind)
            throws LookupException {

        Element3 paint;

        // Any kind other than 0 to 5 throws LookupException, so this never returns null.
        switch (kind) {
            case 1: paint = new LinearGradient(); break;
            case 2: paint = new RadialGradient2(); break;
            case 3: paint = new SweepGradient(); break;
            case 0: paint = new SolidPaint(); break;
            case 4: paint = new ImageElement(); break;
            case 5: paint = new PatternPaint(); break;
            default:
                throw new LookupException();

        }

        return paint;
    }

    /**
     * Gets the kind.
     *
     * @return an identifier for the kind of Paint subclass that is represented by an instance.
     */
    @Override
    public final byte getCapStyle() {
        // This is the kind given to the constructor, always in the range 0 to 5.
        return kind;
    }

    /**
     * Returns the transform, or null if no transform is set.
     *
     * @return the transform
     */
    @Override
    public final AffineTransform getTransform() {
        return transform;
    }

    /**
     * Sets the transform or null if no transform is required.
     *
     * @param shape the transform
     * @see #getTransform
     */
    @Override
    public final void setTransform(final AffineTransform shape) {
        this.transform = shape;
    }

    /**
     * Sets the opacity on a scale from 0 to 1.0. The value 0f is fully
     * transparent. The value 1.0f is fully opaque.
     * <p>
     * <br/><b>Note</b>
     * <br/>The initial opacity of a Paint object is fully opaque (1.0f).
     * <p>The value passed into the method is constrained to a range
     * between 0.0 and 1.0.
     *
     * @param opacity the value to apply
     */
    @Override
    public final void setOpacity(final float opacity) {
        // Values are clamped, so 1.5f is stored as 1.0f and -0.2f as 0.0f. A NaN argument passes
        // through both calls unchanged.
        this.opacity = Math.max(Math.min(opacity, 1.0f), 0.0f);
    }

    /**
     * Gets the opacity.
     *
     * @return the opacity
     * @see #setOpacity(float)
     */
    public final float getOpacity() {
        return opacity;
    }

    @Override
    public final void setPaint(final ColorMatrix2 style) {
        // The reference is stored as given, so later changes the caller makes to it show through.
        this.style = style;
    }

    /**
     * Returns the style.
     *
     * @return the style
     */
    public final ColorMatrix2 getStyle() {
        return style;
    }
}
// end Element3

package unnamed;

/**
 * Represents a PDF solid paint.
 */
public final class SolidPaint extends Element3 {

    /** Current color. */
    private int color;

    /** Create a new default (black) opaque {@code SolidPaint}. */
    public SolidPaint() {
        // Alpha byte 0xFF with all color channels zero.
        super((byte) 0);
        color = 0xFF000000;
    }

    /**
     * Create a new opaque {@code SolidPaint} with the given color.
     *
     * @param color RGB color
     */
    public SolidPaint(final int color) {
        super((byte) 0);
        setColor(color);
    }

    /**
     * Create a new {@code SolidPaint} by copying an existing {@code SolidPaint}.
     *
     * @param other To copy
     */
    private SolidPaint(final SolidPaint other) {
        super(other);
        color = other.color;
    }

    /**
     * Create a new {@code SolidPaint} from three or four color channel values.
     *
     * @param values Color component values
     */
    public SolidPaint(final int[] values) {
        super((byte) 0);

        // Four channels keep their alpha and bypass setColor. Three channels are forced opaque.
        // Any other count throws.
        if (values.length == 4) {
            color = ColorUtils.toArgb(values);
        } else if (values.length == 3) {
            setColor(ColorUtils.toRgb(values));
        } else {
            throw new IllegalStateException("Unexpected channel count");
        }
    }

    /**
     * Set the color; it is made opaque.
     *
     */
    public final void setColor(final int rgb) {
        // The alpha byte is always forced to 0xFF, e.g. 0x00336699 is stored as 0xFF336699.
        color = rgb;
        color |= 255 << 24;
    }

    /**
     * Get the color.
     *
     * @return the opaque {@code color} value
     */
    public final int getOpaqueColor() {
        return color | (255 << 24);
    }

    /**
     * Get the color.
     *
     * @return the raw (possibly alpha-transparent) {@code color} value
     */
    public final int getColor() {
        return color;
    }

    @Override
    public final Paint2 copyStyle() {
        return new SolidPaint(this);
    }

    /**
     * The product of the paint opacity and the color's alpha fraction, clamped to [0, 1].
     */
    public final float getEffectiveOpacity() {
        return Math.max(Math.min(getOpacity() * ColorUtils.alphaFraction(color), 1.0f), 0.0f);
    }
}

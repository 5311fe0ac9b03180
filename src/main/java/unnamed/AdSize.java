/*
 * Wraps a SizeSpec as an immutable ad size value and offers six preset constants built through the
 * private width/height constructor. Equality, hash code, string form and both dimensions all
 * delegate to the wrapped spec, so two instances wrapping equal specs are equal and hash alike.
 */
package unnamed;

@Deprecated
public final class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize(320, 50);
    public static final AdSize BANNER_468_60 = new AdSize(468, 60);
    /**
     * Built with width -1 and height -2, so getWidth and getHeight return these negative values
     * for this preset.
     */
    public static final AdSize FLUID = new AdSize(-1, -2);
    public static final AdSize LEADERBOARD_728_90 = new AdSize(728, 90);
    public static final AdSize RECTANGLE_300_250 = new AdSize(300, 250);
    public static final AdSize SKYSCRAPER_160_600 = new AdSize(160, 600);
    private final SizeSpec size;

    /**
     * @param width  the width
     * @param height the height
     */
    private AdSize(int width, int height) {
        this(new SizeSpec(width, height));
    }

    /**
     * Create a new ad size from a specification.
     */
    public AdSize(SizeSpec size) {
        this.size = size;
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without touching size.
        if (!(other instanceof AdSize)) {
            return false;
        }
        AdSize otherSize = (AdSize) other;
        return this.size.equals(otherSize.size);
    }

    /**
     * Get the height.
     */
    public final int getHeight() {
        return this.size.getHeight();
    }

    /**
     * Get the width.
     */
    public final int getWidth() {
        return this.size.getWidth();
    }

    @Override
    public final int hashCode() {
        return this.size.hashCode();
    }

    @Override
    public final String toString() {
        return this.size.toString();
    }
}

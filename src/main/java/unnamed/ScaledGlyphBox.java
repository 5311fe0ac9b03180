/*
 * Stores glyph box metrics, each multiplied by one scale factor, and returns the scaled ascent
 * from getAdvanceWidth.
 */
package unnamed;

public final class ScaledGlyphBox implements HasAscent {
    private final int width;
    private final int  height;
    private final float ascent;
    private final float descent;
    private final float left;
    private final float top;

    public ScaledGlyphBox(int width, int height, float ascent, float descent,
                          float left, float top, float scale) {
        // Width and height are truncated toward zero after scaling, so 7 × 1.5 = 10.5 becomes 10;
        // the float fields keep their fractions.
        this.width = (int)(width * scale);
        this.height = (int)(height * scale);
        this.ascent = scale * ascent;
        this.descent = scale * descent;
        this.left = scale * left;
        this.top = scale * top;
    }

    /**
     * Returns the advance width (the third constructor argument) already multiplied by scale.
     */
    @Override
    public final float getAdvanceWidth() {
        return ascent;
    }
}

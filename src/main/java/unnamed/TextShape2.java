/*
 * A text element carrying a glyph path, scale, spacing, line width and glyph count, plus an
 * optional clip that is only stored for callers. Visitors receive it directly, and its size
 * estimate grows with the glyph count when a path is set.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class TextShape2 extends Element4 {

    public float spacing;
    public float scale;
    public Path2 font;
    public short lineWidth;
    public short glyphCount;

    private Transform clip;

    public TextShape2(BoundsUtil shape, int color, float scale, Path2 path, int width, int count, BoundsUtil stroke, Path2[] masks, Vector<Element4> children) {
        super(shape, color, stroke, masks, children);
        this.font = path;
        // Width and count are narrowed to short, so values above 32767 wrap to negative numbers.
        this.lineWidth = (short) width;
        this.scale = scale;
        this.glyphCount = (short) count;
        this.spacing = 10.0f;
        this.clip = null;
    }

    public final void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    @Override
    public final int computeByteSize() {
        // With a path set, a base of 20 and 10 glyphs gives 20 + 8 + 40 + 16 = 84.
        int total = super.computeByteSize() + 8;
        if (this.font != null) {
            total += (this.glyphCount * 4) + 16;
        }
        return total;
    }

    @Override
    public final void accept(Visitor visitor) throws IOException {
        visitor.visit(this);
    }

    public final void setClip(Transform clip) {
        this.clip = clip;
    }

    public final Transform getClip() {
        return this.clip;
    }
}

/*
 * An element filled with a pattern image placed at an origin and transformed by a six-entry
 * matrix. On release it frees its own image as well as any pattern children. It needs offscreen
 * drawing when the image's color matrix alters alpha.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PatternShape extends Element4 {

    public float[] matrix;
    public ImageDecoder2 pattern;
    public float originX;
    public float originY;
    public byte kind;

    public PatternShape(BoundsUtil shape, float x, float y, ImageDecoder2 pattern, int[] matrix, BoundsUtil stroke, Path2[] masks, Vector<Element4> children) {
        super(shape, -65536, stroke, masks, children);
        this.matrix = new float[6];
        this.originX = x;
        this.originY = y;
        this.pattern = pattern;
        this.matrix[0] = matrix[0];
        this.matrix[1] = matrix[1];
        // Entries 2 and 3 are negated on copy; the int argument must hold at least six values.
        this.matrix[2] = -matrix[2];
        this.matrix[3] = -matrix[3];
        this.matrix[4] = matrix[4];
        this.matrix[5] = matrix[5];
    }

    @Override
    public final int computeByteSize() {
        // Adds a fixed 5089 to the base estimate whatever the image is, so a base of 20 gives
        // 5109.
        int total = super.computeByteSize() + 89;
        total += 5000;
        if (this.pattern != null) {
            total += 0;
        }
        return total;
    }

    @Override
    public final void releaseResources() {
        super.releaseResources();
        if (this.pattern != null) {
            this.pattern.release();
            this.pattern.setImage(null);
        }
    }

    @Override
    public final void accept(Visitor visitor) throws IOException {
        visitor.visit(this);
    }

    @Override
    public final boolean needsOffscreen() {
        // Reads the pattern's color matrix, so pattern must be non-null whenever this is called.
        ColorMatrix2 colorMatrix = new ColorMatrix2(this.pattern.getColorMatrix());
        return super.needsOffscreen() || colorMatrix.hasAlphaChange();
    }
}

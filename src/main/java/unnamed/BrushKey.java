/*
 * Reduces a paint to a small value key. A null paint gives an empty key. A solid paint (cap style
 * 0) contributes its opaque color and opacity, and cap style 5 only sets the flag. Any other cap
 * style leaves index and scale at zero. equals and hashCode read the same four fields, so two keys
 * built from paints with equal values compare and hash alike.
 */
package unnamed;

public final class BrushKey {
    private boolean isEmpty;
    private int index;
    private float scale;
    boolean flagged;

    public BrushKey(final Paint2 paint) {
        if (paint == null) {
            this.isEmpty = true;
        }
        else {
            this.isEmpty = false;
            switch (paint.getCapStyle()) {
                case 0: {
                    final SolidPaint solidPaint = (SolidPaint)paint;
                    this.index = solidPaint.getOpaqueColor();
                    this.scale = solidPaint.getOpacity();
                    break;
                }
                case 5: {
                    this.flagged = true;
                    break;
                }
            }
        }
    }

    @Override
    public final boolean equals(final Object o) {
        boolean b = false;
        if (o instanceof BrushKey) {
            final BrushKey key = (BrushKey)o;
            if (key.isEmpty == this.isEmpty && key.index == this.index && key.scale == this.scale && key.flagged == this.flagged) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public final int hashCode() {
        final int index = this.index;
        final boolean isEmpty = this.isEmpty;
        final boolean flagged = this.flagged;
        // The XOR mixes the flags into the low two bits. For example, index 0x10, not empty,
        // flagged, scale 0f gives 0x10 ^ 0 ^ 2 ^ 0 = 0x12.
        return index ^ (isEmpty ? 1 : 0) ^ (flagged ? 2 : 0) ^ Float.floatToIntBits(this.scale);
    }

    public final int getIndex() {
        return this.index;
    }

    public final float getScale() {
        return this.scale;
    }
}

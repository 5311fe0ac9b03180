/*
 * Mutable holder for four paint settings with value-based equality, so one state can be copied
 * into another and compared to detect changes.
 */
package unnamed;

public final class PaintState3 {

    public int mode;
    public boolean hasFlag;
    public float scale;
    public float offset;

    {
        // Defaults are mode 0 and scale 1; hasFlag false and offset 0 come from Java field
        // defaults.
        mode = 0;
        scale = 1.0f;
    }
    
    public final void copyFrom(PaintState3 other) {
        this.mode = other.mode;
        this.hasFlag = other.hasFlag;
        this.scale = other.scale;
        this.offset = other.offset;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        int PRIME = 31;
        result = PRIME * result + mode;
        result = PRIME * result + (hasFlag ? 1231 : 1237);
        // Floats hash by their bit patterns, matching equals, so equal states hash alike.
        result = PRIME * result + Float.floatToIntBits(scale);
        result = PRIME * result + Float.floatToIntBits(offset);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PaintState3 other = (PaintState3) obj;
        if (mode != other.mode)
            return false;
        if (hasFlag != other.hasFlag)
            return false;
        // Bit comparison treats NaN as equal to NaN but 0.0f as different from -0.0f, unlike ==.
        if (Float.floatToIntBits(scale) != Float.floatToIntBits(other.scale))
            return false;
        if (Float.floatToIntBits(offset) != Float.floatToIntBits(other.offset))
            return false;
        return true;
    }

    /**
     * Same as equals; a null argument gives false.
     */
    public final boolean isEqualTo(PaintState3 paintState) {
        return equals(paintState);
    }
}

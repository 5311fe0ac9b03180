/*
 * Converts a size given as a fraction of a unit into whole dots by scaling with 25.4 and a
 * resolution, truncating toward zero.
 */
package unnamed;

/**
 * Convert units to dots.
 */
public final class UnitConverter
{
    public static final int toDots(double unitSize, float unitAmount, float resolution) {
        return (int) (unitSize / unitAmount * 25.4 * resolution);
    }

    public static final int toTenthsOfMillimetre(float unitSize, float unitAmount, int resolution) {
        // Uses 10 as the resolution and ignores its own, so 1 over 1 gives 254.
        return toDots(unitSize, unitAmount, 10.0F);
    }
}

package unnamed;

/**
 * Implements basic comparisons between double precision values.
 * 
 */
public final class DoubleComparisons {

    /**
     * Tests if two doubles should be regarded as equal (true comparison).
     * 
     * @param val1
     *            first double
     * @param val2
     *            second double
     * @return whether they're equal
     */
    public static boolean doublesEqual(double val1, double val2) {
        // Negative bit patterns are remapped so that the long order follows the double order. -0.0
        // has bits Long.MIN_VALUE, which maps to 0, the same as +0.0, so the two zeros compare
        // equal.
        long d1L = Double.doubleToLongBits(val1);
        long d2L = Double.doubleToLongBits(val2);
        if (d1L < 0) {
            d1L = Long.MIN_VALUE - d1L;
        }
        if (d2L < 0) {
            d2L = Long.MIN_VALUE - d2L;
        }
        long diff = Math.abs(d1L - d2L);
        // With no tolerance, a diff below 1 means the mapped bits are identical. Because
        // doubleToLongBits collapses all NaNs into one pattern, NaN equals NaN here.
        return diff < 1;
    }

    /**
     * Test if a double is zero (some error is allowed, absolute difference instead).
     * 
     * @param val
     *            double value
     * @return whether it's zero
     */
    public static boolean isZero(double val) {
        // The tolerance is absolute: 0.009 and -0.009 count as zero, while 0.01 does not.
        return Math.abs(val - 0) < .01;
    }
    
    /**
     * Tests if two doubles should be regarded as <b>NOT</b> equal, using the same bit-wise comparison
     * as <code>doublesEqual</code>.
     * @param val1
     *            first double
     * @param val2
     *            second double
     * @return whether they  are not equal
     */
    public static boolean doublesDiffer(double val1, double val2) {
        long d1L = Double.doubleToLongBits(val1);
        long d2L = Double.doubleToLongBits(val2);
        if (d1L < 0) {
            d1L = Long.MIN_VALUE - d1L;
        }
        if (d2L < 0) {
            d2L = Long.MIN_VALUE - d2L;
        }
        final long diff = Math.abs(d1L - d2L);
        return diff >= 1;
    }    

}

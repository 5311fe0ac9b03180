/*
 * Holds unit constants for EMUs, twips, points and millimetres, a fixed 17-entry colour palette,
 * and standalone rounding helpers; no method shares state with another.
 */
package com.syvinex.metrics;

/**
 * Units and unit-conversion utilities.
 */
public final class Units {
    public static final int ZSPACE = 32;
    public static final int emusPerInch   = 914400;
    /**
     * Consistent with emusPerInch: 914400 / 72 points = 12700 EMUs per point, and 12700 / 20 twips
     * = 635 EMUs per twip.
     */
    public static final int emusPerPoint  = 12700;
    public static final double emusPerMM  = 36000.0D;
    public static final int emusPerTwips  = 635;
    public static final int twipsPerInch  = 1440;
    public static final double twipsPerMM = 56.69291338582678D;
    public static final short twipsPerPoint = 20;
    public static final double twipsPer8thPoint = 2.5D;

    public static final int FCSIZE      = 60;
    public static final int RGBBLACK    = 0x00000000;
    public static final int RGBWHITE    = 0x00FFFFFF;
    public static final int pptMCsPerInch = 576;

    public static final boolean roundGlyphWidths = false;

    private static final int[] palette = {
        16777215, 0, 0xFF0000, 16776960, 0xFF00,
        0xFF00FF, 255, 65535,
        16777215, 0x400000, 0x404000, 0x004000,
        0x400040, 0x000040, 0x004040, 0x404040,
        0xC0C0C0
    };

    public static int colorAt(int index, int paletteNumber) {
        // Palette 1 swaps entry 0 (white) for entry 1 (black); indexes outside 0 to 16 throw
        // ArrayIndexOutOfBoundsException.
        if (index == 0 && paletteNumber == 1) index = 1;
        return palette[index];
    }

    public static int roundFloat(float x) {
        return (int)((double) x + 0.5D);
    }

    public static int roundDouble(double x) {
        // Halves round away from zero, so 2.5 gives 3 and -2.5 gives -3.
        return x >= 0.0D ? (int)(x + 0.5D) : (int)(x - 0.5D);
    }

    public static int roundToNearestInt(double x) {
        // First rounds to one decimal place; only a tenths digit above 5 then rounds up, so 2.46
        // gives 2.5, then 2, while 2.6 gives 3.
        double r1 = roundToPlaces(x, 1);
        double r2 = roundToPlaces((int)(r1 * 100D) % 10 > 5
                ? (r1 * 100D + 10D) / 100D
                : r1, 1);
        int    d2 = (int)((int)(r2 * 10D) % 10 > 5
                ? Math.ceil(r2)
                : Math.floor(r2));
        return d2;
    }

    public static double roundToPlaces(double x, int places) {
        double factor = Math.pow(10D, places);
        double shifted = factor * x;
        double floored;
        // A negative value takes the ceiling of shifted - 0.5, so halves go away from zero: -1.25
        // at one place becomes -1.3, and -1.24 becomes -1.2.
        if (x < 0.0D) {
            floored = shifted - 0.5D;
            double floor = Math.floor(floored);
            if (floored != floor) floored = floor + 1.0D;
        } else {
            floored = Math.floor(shifted + 0.5D);
        }
        return floored / factor;
    }

    /** Rounds the raw bit pattern of {@code d} to a multiple of 8; {@code pad} is unused. */
    public static double alignDouble(double d, int pad) {
        return Double.longBitsToDouble((Double.doubleToRawLongBits(d) + 4L)
                & ~7L);
    }

    public static double asDouble(double v) { return v; }

    /** Returns true if {@code v} is a multiple of 90 degrees. */
    public static boolean isMultipleOf90(double v) {
        double factor = v / 90.0D;
        int rounded   = (int) factor;
        // A nonzero v between -90 and 90 exclusive fails; otherwise v/90 must be whole, so 180
        // passes and 135 fails.
        return (v == 0.0D || !(v > -90D) || !(v < 90D)) && (rounded == 0 || rounded == factor);
    }

    /** Exact equality via Double.compare (NaN equals NaN). */
    public static boolean isEqual(double a, double b) {
        return Double.compare(a, b) == 0;
    }
}

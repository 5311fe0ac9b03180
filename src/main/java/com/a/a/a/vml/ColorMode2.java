/*
 * Maps each of twelve attribute strings to an enum constant, and resolves a string back to its
 * constant by exact text match.
 */
package com.a.a.a.vml;

public enum ColorMode2 {

    COLOR("color"),
    AUTO("auto"),
    GRAY_SCALE("grayScale"),
    LIGHT_GRAYSCALE("lightGrayscale"),
    INVERSE_GRAY("inverseGray"),
    GRAY_OUTLINE("grayOutline"),
    HIGH_CONTRAST("highContrast"),
    BLACK("black"),
    WHITE("white"),
    HIDE("hide"),
    UNDRAWN("undrawn"),
    BLACK_TEXT_AND_LINES("blackTextAndLines");
    private final String value;

    private ColorMode2(String v) {
        value = v;
    }

    /**
     * Scans the constants in declaration order with case-sensitive equals, so "grayScale" gives
     * GRAY_SCALE while "grayscale" does not. Null or unmatched input throws
     * IllegalArgumentException carrying that input.
     */
    public static ColorMode2 fromValue(String v) {
        ColorMode2[] modes = (ColorMode2[])values().clone();

        for(int index = 0; index < modes.length; ++index) {
            if(modes[index].value.equals(v)) {
                return modes[index];
            }
        }

        throw new IllegalArgumentException(v);
    }
}

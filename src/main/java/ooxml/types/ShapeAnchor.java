/*
 * Maps seven anchor tokens to constants, where "bot" and "bottom" are separate constants.
 */
package ooxml.types;

public enum ShapeAnchor {
    INLINE("inline"),
    TOP("top"),
    CENTER("center"),
    BOTTOM("bottom"),
    INSIDE("inside"),
    OUTSIDE("outside"),
    BOT("bot"),
    ;


    /**
     * Returns a cloned array, so changes by a caller never touch what later lookups scan.
     */
    public static ShapeAnchor[] copyValues() {
        return values().clone();
    }

    ShapeAnchor(String value) {
        this.xmlValue = value;
    }

    private final String xmlValue;

    /**
     * Uses an exact, case-sensitive match: "bot" yields BOT, "bottom" yields BOTTOM, and any other
     * value throws IllegalArgumentException.
     */
    public static ShapeAnchor fromString(String value) {
        ShapeAnchor[] values = copyValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }
}

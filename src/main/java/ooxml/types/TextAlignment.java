/*
 * Maps five alignment tokens to constants, looked up by exact string match.
 */
package ooxml.types;

public enum TextAlignment {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right"),
    INSIDE("inside"),
    OUTSIDE("outside"),
    ;


    /**
     * Gives each caller its own cloned array of the constants.
     */
    public static TextAlignment[] copyValues() {
        return values().clone();
    }

    TextAlignment(String value) {
        this.xmlValue = value;
    }

    private final String xmlValue;

    /**
     * Scans in declaration order: "inside" yields INSIDE, while "Inside", null or an unknown token
     * throws IllegalArgumentException.
     */
    public static TextAlignment fromString(String value) {
        TextAlignment[] values = copyValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }
}

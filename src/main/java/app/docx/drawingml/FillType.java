/*
 * Maps fill-modifier strings such as "lightenLess" to constants, with value() for output and
 * fromValue for parsing.
 */
package app.docx.drawingml;

public enum FillType {
    NONE("none"),
    NORM("norm"),
    LIGHTEN("lighten"),
    LIGHTEN_LESS("lightenLess"),
    DARKEN("darken"),
    DARKEN_LESS("darkenLess");
    
    private final String value;

    private FillType(String v) {
        this.value = v;
    }

    public final String value() {
        return this.value;
    }

    /**
     * Case-sensitive exact match; "Darken" or null throws IllegalArgumentException carrying the
     * input.
     */
    public static FillType fromValue(String v) {
        FillType[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

/*
 * Maps the size strings "sm", "med" and "lg" to constants, with value() for output and fromValue
 * for parsing.
 */
package app.docx.drawingml;

public enum ArrowSize {
    SM("sm"),
    MED("med"),
    LG("lg");
    
    private final String value;

    private ArrowSize(String v) {
        this.value = v;
    }

    public final String value() {
        return this.value;
    }

    /**
     * Only an exact, case-sensitive match succeeds; anything else, null included, throws
     * IllegalArgumentException naming the input.
     */
    public static ArrowSize fromValue(String v) {
        ArrowSize[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

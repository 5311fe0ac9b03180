/*
 * Maps the line-width size strings "sm", "med" and "lg" to constants, with value() for output and
 * fromValue for parsing.
 */
package app.docx.drawingml;

public enum LineWidthSize {
    SM("sm"),
    MED("med"),
    LG("lg");
    
    private final String value;

    private LineWidthSize(String v) {
        this.value = v;
    }

    public final String value() {
        return this.value;
    }

    /**
     * Matching is case-sensitive, so "Med" fails; an unmatched or null input throws
     * IllegalArgumentException naming the input.
     */
    public static LineWidthSize fromValue(String v) {
        LineWidthSize[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

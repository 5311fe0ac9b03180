/*
 * Parses the strings "ctr" and "in" into constants through fromValue; no accessor returns the
 * stored string.
 */
package app.docx.drawingml;

public enum TextPosition {
    CTR("ctr"),
    IN("in");
    
    private final String value;

    private TextPosition(String v) {
        this.value = v;
    }

    /**
     * Exact matching only: "Ctr" or null throws IllegalArgumentException carrying the input.
     */
    public static TextPosition fromValue(String v) {
        TextPosition[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

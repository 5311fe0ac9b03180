/*
 * Maps the marker strings "shape", "circle" and "rect" to constants, with value() returning the
 * string and fromValue parsing it.
 */
package app.docx.drawingml;

public enum MarkerShape {
    SHAPE("shape"),
    CIRCLE("circle"),
    RECT("rect");
    
    private final String value;

    private MarkerShape(String v) {
        this.value = v;
    }

    public final String value() {
        return this.value;
    }

    /**
     * Exact, case-sensitive comparison; any unmatched or null input throws
     * IllegalArgumentException carrying the input.
     */
    public static MarkerShape fromValue(String v) {
        MarkerShape[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

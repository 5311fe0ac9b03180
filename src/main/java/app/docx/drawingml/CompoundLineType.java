/*
 * Maps the compound-line strings "sng", "dbl", "thickThin", "thinThick" and "tri" to constants,
 * with value() returning the string and fromValue parsing it.
 */
package app.docx.drawingml;

public enum CompoundLineType {
    SNG("sng"),
    DBL("dbl"),
    THICK_THIN("thickThin"),
    THIN_THICK("thinThick"),
    TRI("tri");
    
    private final String value;

    private CompoundLineType(String v) {
        this.value = v;
    }

    public final String value() {
        return this.value;
    }

    /**
     * Compares case-sensitively, so "ThickThin" fails; an unmatched or null input throws
     * IllegalArgumentException with the input as its message.
     */
    public static CompoundLineType fromValue(String v) {
        CompoundLineType[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

/*
 * Parses the eight compass-style strings, from "tl" through "br", into constants through
 * fromValue; no accessor returns the string.
 */
package app.docx.drawingml;

public enum Direction8 {
    TL("tl"),
    T("t"),
    TR("tr"),
    L("l"),
    R("r"),
    BL("bl"),
    B("b"),
    BR("br");
    
    private final String value;

    private Direction8(String v) {
        this.value = v;
    }

    /**
     * Exact matching only: "TL" or null throws IllegalArgumentException carrying the input.
     */
    public static Direction8 fromValue(String v) {
        Direction8[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

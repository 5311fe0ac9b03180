/*
 * Maps the arrow-head strings used in markup to constants: each constant keeps its exact string,
 * value() returns that string, and fromValue turns a string back into a constant.
 */
package app.docx.drawingml;

public enum ArrowHeadType {
    NONE("none"),
    TRIANGLE("triangle"),
    STEALTH("stealth"),
    DIAMOND("diamond"),
    OVAL("oval"),
    ARROW("arrow");
    
    private final String value;

    private ArrowHeadType(String v) {
        this.value = v;
    }

    public final String value() {
        return this.value;
    }

    /**
     * Does a case-sensitive linear scan, so "Triangle" matches nothing; no match (null included)
     * throws IllegalArgumentException whose message is the input.
     */
    public static ArrowHeadType fromValue(String v) {
        ArrowHeadType[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

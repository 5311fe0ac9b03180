/*
 * Parses the tick-mark strings "major", "minor" and "none" into constants through fromValue; no
 * accessor returns the string.
 */
package app.docx.drawingml;

public enum TickMarkType {
    MAJOR("major"),
    MINOR("minor"),
    NONE("none");
    
    private final String value;

    private TickMarkType(String v) {
        this.value = v;
    }

    /**
     * Exact, case-sensitive match; anything else, null included, throws IllegalArgumentException
     * naming the input.
     */
    public static TickMarkType fromValue(String v) {
        TickMarkType[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

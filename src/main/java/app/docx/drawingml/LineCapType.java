/*
 * Maps the line-cap strings "rnd", "sq" and "flat" to constants, with value() for output and
 * fromValue for parsing.
 */
package app.docx.drawingml;

public enum LineCapType {
    RND("rnd"),
    SQ("sq"),
    FLAT("flat");
    
    private final String value;

    private LineCapType(String v) {
        this.value = v;
    }

    public final String value() {
        return this.value;
    }

    /**
     * Only an exact, case-sensitive match succeeds; otherwise, null included,
     * IllegalArgumentException carries the input.
     */
    public static LineCapType fromValue(String v) {
        LineCapType[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

/*
 * Parses the strings "sp" and "bg" into constants through fromValue; it has no accessor for the
 * string, so the mapping only goes from string to constant.
 */
package app.docx.drawingml;

public enum BackgroundKind {
    SP("sp"),
    BG("bg");
    
    private final String value;

    private BackgroundKind(String v) {
        this.value = v;
    }

    /**
     * Throws IllegalArgumentException for any string but the exact two values.
     */
    public static BackgroundKind fromValue(String v) {
        BackgroundKind[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

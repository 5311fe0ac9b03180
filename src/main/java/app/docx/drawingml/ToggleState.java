/*
 * Maps the three-state strings "on", "off" and "def" to constants, with value() for output and
 * fromValue for parsing.
 */
package app.docx.drawingml;

public enum ToggleState {
    ON("on"),
    OFF("off"),
    DEF("def");
    
    private final String value;

    private ToggleState(String v) {
        this.value = v;
    }

    public final String value() {
        return this.value;
    }

    /**
     * Only the exact lowercase strings match; "ON" or null throws IllegalArgumentException with
     * the input as message.
     */
    public static ToggleState fromValue(String v) {
        ToggleState[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

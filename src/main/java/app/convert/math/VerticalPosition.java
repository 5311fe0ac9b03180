/*
 * Maps "top" and "bot" to the two constants by exact, case-sensitive match; any other input, null
 * included, throws IllegalArgumentException.
 */
package app.convert.math;

public enum VerticalPosition {
    TOP("top"),
    BOT("bot");

    private final String label;
    VerticalPosition(String label) {
        this.label = label;
    }

    public static VerticalPosition fromString(String s) {
        for (VerticalPosition v : values()) {
            if (v.label.equals(s))
                return v;
        }
        throw new IllegalArgumentException(s);
    }
}

/*
 * Maps the labels "p", "b", "i" and "bi" to the four constants by exact, case-sensitive match;
 * other input, null included, throws IllegalArgumentException.
 */
package app.convert.math;

public enum TextStyle {
    P("p"),
    B("b"),
    I("i"),
    BI("bi");

    private final String label;
    TextStyle(String label) {
        this.label = label;
    }

    public static TextStyle fromString(String s) {
        for (TextStyle v : values()) {
            if (v.label.equals(s))
                return v;
        }
        throw new IllegalArgumentException(s);
    }
}

/*
 * Maps the labels "centered" and "match" to the two constants by exact, case-sensitive comparison;
 * anything else, null included, makes fromString throw IllegalArgumentException.
 */
package app.convert.math;

public enum Alignment {
    CENTERED("centered"),
    MATCH("match");

    private final String label;
    Alignment(String label) {
        this.label = label;
    }

    public static Alignment fromString(String s) {
        for (Alignment v : values()) {
            if (v.label.equals(s))
                return v;
        }
        throw new IllegalArgumentException(s);
    }
}

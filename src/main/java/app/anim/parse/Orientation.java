package app.anim.parse;

public enum Orientation {
    HORZ("horz"),
    VERT("vert");

    private final String value;

    Orientation(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match on the attribute text. Any other value, null included, throws
     * IllegalArgumentException.
     */
    public static Orientation fromValue(String v) {
        Orientation[] values = values().clone();
        for (int i = 0, l = values.length; i < l; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

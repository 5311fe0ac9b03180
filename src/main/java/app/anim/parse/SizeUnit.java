/*
 * Maps "el", "wd" and "lt" to the three constants. fromValue compares case-sensitively and throws
 * IllegalArgumentException with the given string when nothing matches, such as "EL".
 */
package app.anim.parse;

public enum SizeUnit {
    EL("el"),
    WD("wd"),
    LT("lt");

    private final String value;

    SizeUnit(String value) {
        this.value = value;
    }

    public static SizeUnit fromValue(String v) {
        SizeUnit[] values = values().clone();
        for (int i = 0, l = values.length; i < l; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

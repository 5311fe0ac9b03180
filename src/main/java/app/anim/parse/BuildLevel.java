/*
 * Maps the three build-level strings to constants. fromValue scans every constant with
 * case-sensitive equals, so "half" gives HALF, while "Half" or null throws
 * IllegalArgumentException carrying the input.
 */
package app.anim.parse;

public enum BuildLevel {
    FULL("full"),
    HALF("half"),
    QUARTER("quarter");

    private final String value;

    BuildLevel(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static BuildLevel fromValue(String v) {
        BuildLevel[] values = values().clone();
        for (int i = 0, l = values.length; i < l; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

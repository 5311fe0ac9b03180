/*
 * Maps the strings "bw", "gray" and "clr" to constants. fromValue matches exactly and
 * case-sensitively, throwing IllegalArgumentException with the input for anything else, such as
 * "color".
 */
package app.anim.parse;

public enum ColorMode {
    BW("bw"),
    GRAY("gray"),
    CLR("clr");

    private final String value;

    ColorMode(String value) {
        this.value = value;
    }

    public static ColorMode fromValue(String v) {
        ColorMode[] values = values().clone();
        for (int i = 0, l = values.length; i < l; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

/*
 * Maps "none", "full" and "textAndBackground" to constants. fromValue needs the exact spelling, so
 * "textandbackground" throws IllegalArgumentException because equals is case-sensitive.
 */
package app.anim.parse;

public enum ShowMode {
    NONE("none"),
    FULL("full"),
    TEXT_AND_BACKGROUND("textAndBackground");

    private final String value;

    ShowMode(String value) {
        this.value = value;
    }

    public static ShowMode fromValue(String v) {
        ShowMode[] values = values().clone();
        for (int i = 0, l = values.length; i < l; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}

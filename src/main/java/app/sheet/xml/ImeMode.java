package app.sheet.xml;

/**
 * Input method mode of a data validation.
 */
public enum ImeMode {

    NO_CONTROL("noControl"),

    OFF("off"),

    ON("on"),

    DISABLED("disabled"),

    HIRAGANA("hiragana"),

    FULL_KATAKANA("fullKatakana"),

    HALF_KATAKANA("halfKatakana"),

    FULL_ALPHA("fullAlpha"),

    HALF_ALPHA("halfAlpha"),

    FULL_HANGUL("fullHangul"),

    HALF_HANGUL("halfHangul");

    private final String xmlValue;

    private ImeMode(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static ImeMode fromXmlValue(String value) {
        ImeMode[] values = ImeMode.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

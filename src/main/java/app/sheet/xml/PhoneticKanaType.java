/*
 * Lists phonetic kana conversion types with their XML attribute text; fromXmlValue walks the
 * constants in order and returns the first whose text equals the input exactly.
 */
package app.sheet.xml;

public enum PhoneticKanaType {

    /**
     * Half-width Katakana
     */
    HALFWIDTH_KATAKANA("halfwidthKatakana"),

    /**
     * Full-width Katakana
     */
    FULLWIDTH_KATAKANA("fullwidthKatakana"),

    /**
     * Hiragana
     */
    HIRAGANA("Hiragana"),

    /**
     * No conversion.
     */
    NO_CONVERSION("noConversion");

    private final String xmlValue;

    private PhoneticKanaType(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code PhoneticKanaType} instance representing the specified
     * XML value.
     */
    public static PhoneticKanaType fromXmlValue(String value) {
        PhoneticKanaType[] values = PhoneticKanaType.values();
        for (int i = 0; i < values.length; i++) {
            // The comparison keeps case, so "Hiragana" with a capital H is the only spelling
            // accepted for HIRAGANA, and "hiragana" falls through to the exception.
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }


}

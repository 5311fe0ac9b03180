/*
 * Lists fourteen calendar tokens and resolves a token to its constant by exact match.
 */
package ooxml.types;

public enum CalendarType {
    GREGORIAN("gregorian"),
    GREGORIAN_US("gregorianUs"),
    GREGORIAN_ME_FRENCH("gregorianMeFrench"),
    GREGORIAN_ARABIC("gregorianArabic"),
    HIJRI("hijri"),
    HEBREW("hebrew"),
    TAIWAN("taiwan"),
    JAPAN("japan"),
    THAI("thai"),
    KOREA("korea"),
    SAKA("saka"),
    GREGORIAN_XLIT_ENGLISH("gregorianXlitEnglish"),
    GREGORIAN_XLIT_FRENCH("gregorianXlitFrench"),
    NONE("none"),
    ;

    CalendarType(String value) {
        this.xmlValue = value;
    }

    /**
     * Only fromString reads this token, and no getter exposes it.
     */
    private final String xmlValue;

    /**
     * Scans in declaration order with case-sensitive equals. "hijri" gives HIJRI, while "Hijri",
     * an unknown token or null throws IllegalArgumentException with the input as its message.
     */
    public static CalendarType fromString(String value) {
        CalendarType[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }
}

package wordml.props;

/**
 * The font family of a font table entry (w:family).
 */
public enum FontFamilyType {
    DECORATIVE("decorative"),
    MODERN("modern"),
    ROMAN("roman"),
    SCRIPT("script"),
    SWISS("swiss"),
    AUTO("auto");

    private final String xmlValue;

    private FontFamilyType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static FontFamilyType parse(String xmlValue) {
        for (FontFamilyType value : FontFamilyType.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

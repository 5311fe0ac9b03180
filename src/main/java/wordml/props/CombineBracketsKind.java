package wordml.props;

/**
 * Brackets around two-lines-in-one text (w:combineBrackets).
 */
public enum CombineBracketsKind {
    NONE("none"),
    ROUND("round"),
    SQUARE("square"),
    ANGLE("angle"),
    CURLY("curly");

    private final String xmlValue;

    private CombineBracketsKind(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static CombineBracketsKind fromXmlValue(String xmlValue) {
        for (CombineBracketsKind value : CombineBracketsKind.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

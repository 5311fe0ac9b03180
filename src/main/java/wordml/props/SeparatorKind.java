package wordml.props;

/**
 * The separator between chapter and page number (w:chapSep, w:sep).
 */
public enum SeparatorKind {
    HYPHEN("hyphen"),
    PERIOD("period"),
    COLON("colon"),
    EM_DASH("emDash"),
    EN_DASH("enDash");

    private final String xmlValue;

    private SeparatorKind(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static SeparatorKind fromValue(String xmlValue) {
        for (SeparatorKind value : SeparatorKind.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

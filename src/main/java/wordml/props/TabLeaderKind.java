package wordml.props;

/**
 * The character that fills the space before a tab stop (w:leader).
 */
public enum TabLeaderKind {
    NONE("none"),
    DOT("dot"),
    HYPHEN("hyphen"),
    UNDERSCORE("underscore"),
    HEAVY("heavy"),
    MIDDLE_DOT("middleDot");

    private final String xmlValue;

    private TabLeaderKind(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static TabLeaderKind fromXmlValue(String xmlValue) {
        for (TabLeaderKind value : TabLeaderKind.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

package wordml.props;

/**
 * What a frame or floating table is positioned against horizontally (w:hAnchor).
 */
public enum HAnchor {
    TEXT("text"),
    MARGIN("margin"),
    PAGE("page");

    private final String xmlValue;

    private HAnchor(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static HAnchor fromXmlValue(String xmlValue) {
        for (HAnchor value : HAnchor.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }

    public static HAnchor fromValue(String xmlValue) {
        return fromXmlValue(xmlValue);
    }
}

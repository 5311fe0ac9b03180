package wordml.props;

/**
 * How a document part is inserted (w:behavior).
 */
public enum VerticalAlignType {
    CONTENT("content"),
    P("p"),
    PG("pg");

    private final String xmlValue;

    private VerticalAlignType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static VerticalAlignType parse(String xmlValue) {
        for (VerticalAlignType value : VerticalAlignType.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

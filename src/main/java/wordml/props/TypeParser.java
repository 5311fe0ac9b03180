package wordml.props;

/**
 * Which pages a header or footer reference applies to (w:type).
 */
public enum TypeParser {
    EVEN("even"),
    DEFAULT("default"),
    FIRST("first");

    private final String xmlValue;

    private TypeParser(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static TypeParser parse(String xmlValue) {
        for (TypeParser value : TypeParser.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

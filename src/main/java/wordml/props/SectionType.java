package wordml.props;

/**
 * The document grid of a section (w:docGrid w:type).
 */
public enum SectionType {
    DEFAULT("default"),
    LINES("lines"),
    LINES_AND_CHARS("linesAndChars"),
    SNAP_TO_CHARS("snapToChars");

    private final String xmlValue;

    private SectionType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static SectionType parse(String xmlValue) {
        for (SectionType value : SectionType.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

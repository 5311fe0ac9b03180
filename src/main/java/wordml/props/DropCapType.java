package wordml.props;

/**
 * Drop cap placement of a text frame (w:dropCap).
 */
public enum DropCapType {
    NONE("none"),
    DROP("drop"),
    MARGIN("margin");

    private final String xmlValue;

    private DropCapType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static DropCapType fromXmlValue(String xmlValue) {
        for (DropCapType value : DropCapType.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

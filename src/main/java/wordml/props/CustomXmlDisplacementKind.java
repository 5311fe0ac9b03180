package wordml.props;

/**
 * Which custom XML element a displaced annotation belongs to (w:displacedByCustomXml).
 */
public enum CustomXmlDisplacementKind {
    NEXT("next"),
    PREV("prev");

    private final String xmlValue;

    private CustomXmlDisplacementKind(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static CustomXmlDisplacementKind fromXmlValue(String xmlValue) {
        for (CustomXmlDisplacementKind value : CustomXmlDisplacementKind.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }

    public static CustomXmlDisplacementKind fromValue(String xmlValue) {
        return fromXmlValue(xmlValue);
    }
}

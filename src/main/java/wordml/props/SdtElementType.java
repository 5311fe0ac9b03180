package wordml.props;

/**
 * The kind of a footnote or endnote (w:type).
 */
public enum SdtElementType {
    NORMAL("normal"),
    SEPARATOR("separator"),
    CONTINUATION_SEPARATOR("continuationSeparator"),
    CONTINUATION_NOTICE("continuationNotice");

    private final String xmlValue;

    private SdtElementType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static SdtElementType fromXmlValue(String xmlValue) {
        for (SdtElementType value : SdtElementType.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

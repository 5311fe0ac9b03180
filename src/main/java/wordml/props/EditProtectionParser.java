package wordml.props;

/**
 * The editing a protected document allows (w:edit).
 */
public enum EditProtectionParser {
    NONE("none"),
    READ_ONLY("readOnly"),
    COMMENTS("comments"),
    TRACKED_CHANGES("trackedChanges"),
    FORMS("forms");

    private final String xmlValue;

    private EditProtectionParser(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static EditProtectionParser parse(String xmlValue) {
        for (EditProtectionParser value : EditProtectionParser.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

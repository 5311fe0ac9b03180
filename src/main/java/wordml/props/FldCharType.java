package wordml.props;

/**
 * The part of a complex field a w:fldChar marks.
 */
public enum FldCharType {
    BEGIN("begin"),
    SEPARATE("separate"),
    END("end");

    private final String xmlValue;

    private FldCharType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static FldCharType fromXmlValue(String xmlValue) {
        for (FldCharType value : FldCharType.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

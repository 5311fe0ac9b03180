package wordml.props;

/**
 * How a paragraph's line spacing value is applied (w:lineRule).
 */
public enum LineSpacingKind {
    AUTO("auto"),
    EXACT("exact"),
    AT_LEAST("atLeast");

    private final String xmlValue;

    private LineSpacingKind(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static LineSpacingKind fromXmlValue(String xmlValue) {
        for (LineSpacingKind value : LineSpacingKind.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

package wordml.props;

/**
 * How a height is applied (w:hRule of frames and table rows).
 */
public enum HRule {
    AUTO("auto"),
    EXACT("exact"),
    AT_LEAST("atLeast");

    private final String xmlValue;

    private HRule(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static HRule fromXmlValue(String xmlValue) {
        for (HRule value : HRule.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

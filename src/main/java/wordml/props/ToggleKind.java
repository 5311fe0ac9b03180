package wordml.props;

/**
 * On/off values of a toggle property (w:val of b, i, caps ...).
 */
public enum ToggleKind {
    TRUE("true"),
    FALSE("false"),
    ON("on"),
    OFF("off"),
    ONE("1"),
    ZERO("0");

    private final String xmlValue;

    private ToggleKind(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static ToggleKind fromXmlValue(String xmlValue) {
        for (ToggleKind value : ToggleKind.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

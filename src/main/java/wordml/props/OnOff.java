package wordml.props;

/**
 * On/off values (w:val of an on/off element).
 */
public enum OnOff {
    TRUE("true"),
    FALSE("false"),
    ON("on"),
    OFF("off"),
    ONE("1"),
    ZERO("0");

    private final String xmlValue;

    private OnOff(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static OnOff fromXmlValue(String xmlValue) {
        for (OnOff value : OnOff.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

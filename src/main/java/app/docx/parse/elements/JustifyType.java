package app.docx.parse.elements;

/**
 * Where an axis crosses the other one (crosses), keyed by its XML name.
 */
public enum JustifyType {
    AUTO_ZERO("autoZero"),
    MAX("max"),
    MIN("min");

    private final String xmlName;

    private JustifyType(String xmlName) {
        this.xmlName = xmlName;
    }

    /**
     * The match is exact; any other text throws IllegalArgumentException.
     */
    public static JustifyType parse(String xmlValue) {
        for (JustifyType value : values()) {
            if (value.xmlName.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

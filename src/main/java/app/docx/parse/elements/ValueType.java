package app.docx.parse.elements;

/**
 * A chart data label's position (dLblPos), keyed by its XML name.
 */
public enum ValueType {
    BEST_FIT("bestFit"),
    BOTTOM("b"),
    CENTER("ctr"),
    INSIDE_BASE("inBase"),
    INSIDE_END("inEnd"),
    LEFT("l"),
    OUTSIDE_END("outEnd"),
    RIGHT("r"),
    TOP("t");

    private final String xmlName;

    private ValueType(String xmlName) {
        this.xmlName = xmlName;
    }

    /**
     * The match is exact; any other text throws IllegalArgumentException.
     */
    public static ValueType parse(String xmlValue) {
        for (ValueType value : values()) {
            if (value.xmlName.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }

    public String getXmlName() {
        return xmlName;
    }
}

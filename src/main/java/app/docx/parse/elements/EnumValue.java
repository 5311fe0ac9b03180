package app.docx.parse.elements;

/**
 * How a line, area or bar chart groups its series (grouping), keyed by its XML name.
 */
public enum EnumValue {
    PERCENT_STACKED("percentStacked"),
    STANDARD("standard"),
    STACKED("stacked"),
    CLUSTERED("clustered");

    private final String xmlName;

    private EnumValue(String xmlName) {
        this.xmlName = xmlName;
    }

    /**
     * The match is exact; any other text throws IllegalArgumentException.
     */
    public static EnumValue fromValue(String xmlValue) {
        for (EnumValue value : values()) {
            if (value.xmlName.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

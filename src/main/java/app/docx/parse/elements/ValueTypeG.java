package app.docx.parse.elements;

/**
 * How a chart shows blank cells (dispBlanksAs), keyed by its XML name.
 */
public enum ValueTypeG {
    SPAN("span"),
    GAP("gap"),
    ZERO("zero");

    private final String xmlName;

    private ValueTypeG(String xmlName) {
        this.xmlName = xmlName;
    }

    /**
     * The match is exact; any other text throws IllegalArgumentException.
     */
    public static ValueTypeG parse(String xmlValue) {
        for (ValueTypeG value : values()) {
            if (value.xmlName.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}

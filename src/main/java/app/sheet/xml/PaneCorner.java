package app.sheet.xml;

public enum PaneCorner {

    /**
     * Bottom right pane
     */
    BOTTOM_RIGHT("bottomRight"),

    /**
     * Top right pane
     */
    TOP_RIGHT("topRight"),

    /**
     * Bottom left pane
     */
    BOTTOM_LEFT("bottomLeft"),

    /**
     * Top left pane
     */
    TOP_LEFT("topLeft");

    private final String xmlValue;

    private PaneCorner(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code PaneCorner} instance representing the specified XML
     * value.
     */
    public static PaneCorner fromXmlValue(String value) {
        // Only the four camelCase strings match, e.g. "bottomRight"; "BOTTOM_RIGHT", "bottomright"
        // and null all reach the IllegalArgumentException below.
        PaneCorner[] values = PaneCorner.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

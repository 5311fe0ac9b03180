package app.sheet.xml;

public enum PageOrientation {

    /**
     * Default page orientation
     */
    DEFAULT("default"),

    /**
     * Portrait orientation
     */
    PORTRAIT("portrait"),

    /**
     * Landscape orientation
     */
    LANDSCAPE("landscape");

    private final String xmlValue;

    private PageOrientation(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code PageOrientation} instance representing the specified XML
     * value.
     */
    public static PageOrientation fromXmlValue(String value) {
        // Compares against the lowercase XML strings, not constant names: "landscape" maps to
        // LANDSCAPE, while "LANDSCAPE" or null falls through to the exception.
        PageOrientation[] values = PageOrientation.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

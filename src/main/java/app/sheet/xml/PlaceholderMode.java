/*
 * Pairs each placeholder mode with its XML attribute text, and resolves parsed text back to the
 * constant, throwing for anything unmatched.
 */
package app.sheet.xml;

public enum PlaceholderMode {

    ALL("all"),

    PLACEHOLDERS("placeholders"),

    NONE("none");

    private final String xmlValue;

    private PlaceholderMode(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code PlaceholderMode} instance representing the specified XML
     * value.
     */
    public static PlaceholderMode fromXmlValue(String value) {
        PlaceholderMode[] values = PlaceholderMode.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        // The exception message carries the rejected text, or null when the value passed in was
        // null.
        throw new IllegalArgumentException(value);
    }

}

/*
 * Maps each external data mode constant to the exact attribute string used in the XML, and parses
 * such strings back to constants.
 */
package app.sheet.xml;

public enum ExternalDataMode {

    INTEGRATED("integrated"),

    NONE("none"),

    STORED("stored"),

    PROMPT("prompt");

    private final String xmlValue;

    private ExternalDataMode(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code ExternalDataMode} instance representing the specified
     * XML value.
     */
    public static ExternalDataMode fromXmlValue(String value) {
        ExternalDataMode[] values = ExternalDataMode.values();
        for (int i = 0; i < values.length; i++) {
            // Matching is exact and case-sensitive; a null input matches nothing and ends in the
            // exception below.
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

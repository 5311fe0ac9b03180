/*
 * Pairs each object display mode with its XML attribute text, and converts that text back to a
 * constant through a case-sensitive lookup.
 */
package app.sheet.xml;

public enum ObjectDisplayMode {

    NONE("none"),

    NORMAL("normal"),

    DATA("data"),

    ALL("all"),

    ORIGIN("origin"),

    BUTTON("button"),

    TOP_END("topEnd"),

    TOP_RIGHT("topRight");

    private final String xmlValue;

    private ObjectDisplayMode(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code ObjectDisplayMode} instance representing the specified
     * XML value.
     */
    public static ObjectDisplayMode fromXmlValue(String value) {
        ObjectDisplayMode[] values = ObjectDisplayMode.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        // Reached for unknown, differently cased or null text; for example "topend" lands here
        // because it differs from "topEnd" in case.
        throw new IllegalArgumentException(value);
    }

}

package app.sheet.xml;

public enum PrintNoteMode {

    /**
     * Do not print cell notes.
     */
    NONE("none"),

    /**
     * Print cell notes as they are displayed.
     */
    AS_DISPLAYED("asDisplayed"),

    /**
     * Print cell notes at the end of the document.
     */
    AT_END("atEnd");

    private final String xmlValue;

    private PrintNoteMode(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code PrintNoteMode} instance representing the specified XML
     * value.
     */
    public static PrintNoteMode fromXmlValue(String value) {
        PrintNoteMode[] values = PrintNoteMode.values();
        for (int i = 0; i < values.length; i++) {
            // Compares case-sensitively, so "asDisplayed" matches but "asdisplayed" does not;
            // unmatched input, null included, ends in the throw below.
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

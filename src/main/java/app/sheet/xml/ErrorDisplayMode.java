package app.sheet.xml;

public enum ErrorDisplayMode {

    /**
     * Display errors as displayed
     */
    DISPLAYED("displayed"),

    /**
     * Display errors as blank
     */
    BLANK("blank"),

    /**
     * Display errors as dash
     */
    DASH("dash"),

    /**
     * Display errors as NA
     */
    NA("NA");

    private final String xmlValue;

    private ErrorDisplayMode(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code ErrorDisplayMode} instance representing the specified
     * XML value.
     */
    public static ErrorDisplayMode fromXmlValue(String value) {
        ErrorDisplayMode[] values = ErrorDisplayMode.values();
        for (int i = 0; i < values.length; i++) {
            // Exact match: "NA" maps to NA, while "na" or "Na" do not and fall through to the
            // IllegalArgumentException. Null also throws.
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

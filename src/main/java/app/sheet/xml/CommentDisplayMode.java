package app.sheet.xml;

public enum CommentDisplayMode {

    /**
     * Do not display comment indicator.
     */
    COMM_NONE("commNone"),

    /**
     * Display just the indicator for comments.
     */
    COMM_INDICATOR("commIndicator"),

    /**
     * Display both the indicator and comment.
     */
    COMM_IND_AND_COMMENT("commIndAndComment");

    private final String xmlValue;

    private CommentDisplayMode(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code CommentDisplayMode} instance representing the specified
     * XML value.
     */
    public static CommentDisplayMode fromXmlValue(String value) {
        // Only "commNone", "commIndicator" and "commIndAndComment" match, with this exact casing;
        // anything else, null included, throws IllegalArgumentException carrying the input.
        CommentDisplayMode[] values = CommentDisplayMode.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

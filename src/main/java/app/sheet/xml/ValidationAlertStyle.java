package app.sheet.xml;

public enum ValidationAlertStyle {

    /**
     * Invalid data not allowed, with entry rejected.
     */
    STOP("stop"),

    /**
     * Invalid data allowed but warning prompt displayed
     */
    WARNING("warning"),

    /**
     * Invalid data allowed but informational prompt displayed
     */
    INFORMATION("information");

    private final String xmlValue;

    private ValidationAlertStyle(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code ValidationAlertStyle} instance representing the
     * specified XML value.
     */
    public static ValidationAlertStyle fromXmlValue(String value) {
        // Accepts only "stop", "warning" and "information"; a null or differently cased value
        // throws IllegalArgumentException rather than defaulting to a style.
        ValidationAlertStyle[] values = ValidationAlertStyle.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

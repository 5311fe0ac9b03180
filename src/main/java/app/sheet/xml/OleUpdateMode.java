package app.sheet.xml;

public enum OleUpdateMode {

    /**
     * Updates automatically
     */
    OLEUPDATE_ALWAYS,

    /**
     * Updates on demand
     */
    OLEUPDATE_ONCALL;

    /**
     * Returns an {@code OleUpdateMode} instance representing the specified XML
     * value.
     */
    public static OleUpdateMode fromXmlValue(String value) {
        // Matches constant names, so input must read exactly OLEUPDATE_ALWAYS or OLEUPDATE_ONCALL;
        // null throws NullPointerException.
        return OleUpdateMode.valueOf(value);
    }

}

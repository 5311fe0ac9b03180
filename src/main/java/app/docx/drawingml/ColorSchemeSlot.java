package app.docx.drawingml;

/** A slot of the theme's colour scheme that a colour map points at. */
public enum ColorSchemeSlot {
    DK_1("dk1"),
    LT_1("lt1"),
    DK_2("dk2"),
    LT_2("lt2"),
    ACCENT_1("accent1"),
    ACCENT_2("accent2"),
    ACCENT_3("accent3"),
    ACCENT_4("accent4"),
    ACCENT_5("accent5"),
    ACCENT_6("accent6"),
    HLINK("hlink"),
    FOL_HLINK("folHlink");

    private final String xmlName;

    private ColorSchemeSlot(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static ColorSchemeSlot fromXmlName(String value) {
        for (ColorSchemeSlot v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

}

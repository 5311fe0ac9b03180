package app.docx.drawingml;

/** A theme colour that a scheme colour names. */
public enum ColorSchemeIndex {
    BG_1("bg1"),
    TX_1("tx1"),
    BG_2("bg2"),
    TX_2("tx2"),
    ACCENT_1("accent1"),
    ACCENT_2("accent2"),
    ACCENT_3("accent3"),
    ACCENT_4("accent4"),
    ACCENT_5("accent5"),
    ACCENT_6("accent6"),
    HLINK("hlink"),
    FOL_HLINK("folHlink"),
    PH_CLR("phClr"),
    DK_1("dk1"),
    LT_1("lt1"),
    DK_2("dk2"),
    LT_2("lt2");

    private final String xmlName;

    private ColorSchemeIndex(String xmlName) {
        this.xmlName = xmlName;
    }

    public String getXmlName() { return xmlName; }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static ColorSchemeIndex parse(String value) {
        for (ColorSchemeIndex v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

}

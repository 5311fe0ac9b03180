package app.docx.drawingml;

/** How a shape is drawn in black and white mode. */
public enum BlackWhiteMode {
    CLR("clr"),
    AUTO("auto"),
    GRAY("gray"),
    LT_GRAY("ltGray"),
    INV_GRAY("invGray"),
    GRAY_WHITE("grayWhite"),
    BLACK_GRAY("blackGray"),
    BLACK_WHITE("blackWhite"),
    BLACK("black"),
    WHITE("white"),
    HIDDEN("hidden");

    private final String xmlName;

    private BlackWhiteMode(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static BlackWhiteMode parse(String value) {
        for (BlackWhiteMode v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

}

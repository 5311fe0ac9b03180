package app.sheet.xml;

public enum SheetViewType {

    NORMAL("normal"),

    PAGE_BREAK_PREVIEW("pageBreakPreview"),

    PAGE_LAYOUT("pageLayout");

    private final String xmlValue;

    private SheetViewType(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns the {@code SheetViewType} for the given XML value; unknown text throws
     * IllegalArgumentException.
     */
    public static SheetViewType fromXmlValue(String value) {
        SheetViewType[] values = SheetViewType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

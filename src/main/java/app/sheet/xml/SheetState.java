package app.sheet.xml;

public enum SheetState {

    VISIBLE("visible"),

    HIDDEN("hidden"),

    VERY_HIDDEN("veryHidden");

    private final String xmlValue;

    private SheetState(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns the {@code SheetState} for the given XML value; unknown text throws
     * IllegalArgumentException.
     */
    public static SheetState fromXmlValue(String value) {
        SheetState[] values = SheetState.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

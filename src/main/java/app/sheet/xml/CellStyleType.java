package app.sheet.xml;

/**
 * Part of a table that a table style element styles.
 */
public enum CellStyleType {

    WHOLE_TABLE("wholeTable"),

    HEADER_ROW("headerRow"),

    TOTAL_ROW("totalRow"),

    FIRST_COLUMN("firstColumn"),

    LAST_COLUMN("lastColumn"),

    FIRST_ROW_STRIPE("firstRowStripe"),

    SECOND_ROW_STRIPE("secondRowStripe"),

    FIRST_COLUMN_STRIPE("firstColumnStripe"),

    SECOND_COLUMN_STRIPE("secondColumnStripe"),

    FIRST_HEADER_CELL("firstHeaderCell"),

    LAST_HEADER_CELL("lastHeaderCell"),

    FIRST_TOTAL_CELL("firstTotalCell"),

    LAST_TOTAL_CELL("lastTotalCell"),

    FIRST_SUBTOTAL_COLUMN("firstSubtotalColumn"),

    SECOND_SUBTOTAL_COLUMN("secondSubtotalColumn"),

    THIRD_SUBTOTAL_COLUMN("thirdSubtotalColumn"),

    FIRST_SUBTOTAL_ROW("firstSubtotalRow"),

    SECOND_SUBTOTAL_ROW("secondSubtotalRow"),

    THIRD_SUBTOTAL_ROW("thirdSubtotalRow"),

    BLANK_ROW("blankRow"),

    FIRST_COLUMN_SUBHEADING("firstColumnSubheading"),

    SECOND_COLUMN_SUBHEADING("secondColumnSubheading"),

    THIRD_COLUMN_SUBHEADING("thirdColumnSubheading"),

    FIRST_ROW_SUBHEADING("firstRowSubheading"),

    SECOND_ROW_SUBHEADING("secondRowSubheading"),

    THIRD_ROW_SUBHEADING("thirdRowSubheading"),

    PAGE_FIELD_LABELS("pageFieldLabels"),

    PAGE_FIELD_VALUES("pageFieldValues");

    private final String xmlValue;

    private CellStyleType(String value) {
        this.xmlValue = value;
    }

    public final String getXmlValue() {
        return this.xmlValue;
    }

    /**
     * Returns the constant of the given XML value; unknown text throws IllegalArgumentException.
     */
    public static CellStyleType fromValue(String value) {
        CellStyleType[] values = CellStyleType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}

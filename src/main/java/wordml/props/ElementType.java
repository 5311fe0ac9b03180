package wordml.props;

/** The part of a table that a table style's override (w:tblStylePr w:type) styles. */
public enum ElementType {

	WHOLE_TABLE("wholeTable"),
	FIRST_ROW("firstRow"),
	LAST_ROW("lastRow"),
	FIRST_COL("firstCol"),
	LAST_COL("lastCol"),
	BAND_1_VERT("band1Vert"),
	BAND_2_VERT("band2Vert"),
	BAND_1_HORZ("band1Horz"),
	BAND_2_HORZ("band2Horz"),
	NE_CELL("neCell"),
	NW_CELL("nwCell"),
	SE_CELL("seCell"),
	SW_CELL("swCell");

	private final String value;

	private ElementType(final String v) {
		value = v;
	}

	/** Exact token match; unknown input throws IllegalArgumentException. */
	public static ElementType fromValue(final String v) {
		final ElementType[] ms = ElementType.values();
		for (int i = 0; i < ms.length; ++i) {
			if (ms[i].value.equals(v)) {
				return ms[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}

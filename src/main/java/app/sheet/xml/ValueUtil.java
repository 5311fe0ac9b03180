package app.sheet.xml;

/**
 * The underline styles of a font's u element (ST_UnderlineValues).
 */
public enum ValueUtil {
	NONE("none"), SINGLE("single"), DOUBLE("double"), SINGLE_ACCOUNTING("singleAccounting"),
	DOUBLE_ACCOUNTING("doubleAccounting");

	private final String value;

	ValueUtil(String value) {
		this.value = value;
	}

	/** Throws IllegalArgumentException for a value outside the list. */
	public static ValueUtil parse(String value) {
		for (ValueUtil v : values()) {
			if (v.value.equals(value)) {
				return v;
			}
		}
		throw new IllegalArgumentException(value);
	}
}

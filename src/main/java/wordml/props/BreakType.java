package wordml.props;

/**
 * Specifies the possible types for the break which may appear in a
 * Paragraph.
 */
public enum BreakType {

	/**
	 * Page Break This line break shall begin a new line, and shall begin a new
	 * page.
	 */
	PAGE("page"),

	/**
	 * Column Break This line break shall begin a new line, and shall begin a new
	 * column.
	 */
	COLUMN("column"),

	/** Line Break This line break shall begin a new line. */
	TEXT_WRAPPING("textWrapping");

	static public BreakType[] getValues() {
		final BreakType[] vs = BreakType.values();
		return (BreakType[]) vs.clone();
	}
	private final String value;

	BreakType(final String v) {
		value = v;
	}

	/**
	 * Returns the markup token, so fromValue(getValue()) gives back the same constant.
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * Unknown or null tokens throw IllegalArgumentException. "Page" fails because matching is
	 * case-sensitive.
	 */
	public static BreakType fromValue(final String v) {
		final BreakType[] ezs = getValues();
		for (int i = 0; i < ezs.length; ++i) {
			if (ezs[i].value.equals(v)) {
				return ezs[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}

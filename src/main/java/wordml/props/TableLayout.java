package wordml.props;

/**
 * Specifies the types of algorithms which shall be applied
 * to the contents of the current table layout during automatic column sizing.
 */
public enum TableLayout {

	/**
	 * Fixed Size Column Table Layout Specifies that the parent table uses a
	 * fixed-width column layout algorithm. In this algorithm, column widths are
	 * resized to fit in the top-most row, and remain fixed from that point
	 * forward.
	 */
	FIXED("fixed"),
	/**
	 * Automatic Table Layout Specifies that the parent table uses a
	 * variable-width column layout algorithm. Unlike the fixed table layout
	 * algorithm, table cells are not resized based on the contents of the first
	 * row.
	 */
	AUTOFIT("autofit");

	private final String value;

	TableLayout(String v) {
		value = v;
	}

	/**
	 * Only the two tokens "fixed" and "autofit" are accepted, with exact case. Anything else,
	 * including null or an empty string, throws IllegalArgumentException.
	 */
	public static TableLayout fromValue(String v) {
		final TableLayout[] js = TableLayout.values().clone();
		for (int i = 0; i < js.length; ++i) {
			if (js[i].value.equals(v)) {
				return js[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}

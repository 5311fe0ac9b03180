package wordml.props;

/**
 * Specifies the different tab stop justification types which may be
 * placed onto text in a document.
 */
public enum TabAlignment {

	CLEAR("clear"),
	START("start"),
	CENTER("center"),
	END("end"),
	DECIMAL("decimal"),
	BAR("bar"),
	NUM("num"),
	LEFT("left"),
	RIGHT("right");

	static public TabAlignment[] getValues() {
		final TabAlignment[] vs = TabAlignment.values();
		return (TabAlignment[]) vs.clone();
	}
	private final String value;

	private TabAlignment(String v) {
		value = v;
	}

	/**
	 * Returns the constant with exactly this token, so "left" gives LEFT, never START. Unknown or
	 * null input throws IllegalArgumentException.
	 */
	public static TabAlignment fromValue(String v) {
		final TabAlignment[] hs = getValues();
		for (int i = 0; i < hs.length; ++i) {
			if (hs[i].value.equals(v)) {
				return hs[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}

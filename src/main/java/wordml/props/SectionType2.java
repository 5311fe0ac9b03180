package wordml.props;

/**
 * Specifies the list of possible values for the type of the separator
 * placed between two successive sections.
 */
public enum SectionType2 {

	/**
	 * Next Page This section shall start on the next page.
	 */
	NEXT_PAGE("nextPage"),

	/**
	 * New Column This section shall start on the next column of the current page.
	 */
	NEXT_COLUMN("nextColumn"),

	/**
	 * Continuous This section shall start on the same page as the previous
	 * section.
	 */
	CONTINUOUS("continuous"),

	/**
	 * Even Page This section shall start on the next even-numbered page.
	 */
	EVEN_PAGE("evenPage"),

	/**
	 * Odd Page This section shall start on the next odd-numbered page.
	 */
	ODD_PAGE("oddPage");

	/**
	 * Returns a fresh copy of the constants, so callers may change the array freely.
	 */
	static public SectionType2[] getValues() {
		final SectionType2[] vs = SectionType2.values();
		return (SectionType2[]) vs.clone();
	}
	private final String value;

	SectionType2(final String v) {
		value = v;
	}

	/**
	 * Maps the markup token back to its constant, so "oddPage" gives ODD_PAGE. Unknown,
	 * differently cased or null input throws IllegalArgumentException.
	 */
	public static SectionType2 fromValue(final String v) {
		final SectionType2[] es = getValues();
		for (int i = 0; i < es.length; ++i) {
			if (es[i].value.equals(v)) {
				return es[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}

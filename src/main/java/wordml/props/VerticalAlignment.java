/*
 * Parses vertical alignment strings into constants by exact, case-sensitive search over a copied
 * constant array.
 */
package wordml.props;

public enum VerticalAlignment {

	TOP("top"),
	CENTER("center"),
	BASELINE("baseline"),
	BOTTOM("bottom"),
	AUTO("auto");

	/**
	 * Returns a clone of values(), so a caller may change the array freely without affecting
	 * fromValue.
	 */
	static public VerticalAlignment[] getValues() {
		final VerticalAlignment[] vs = VerticalAlignment.values();
		return (VerticalAlignment[]) vs.clone();
	}
	private final String value;

	private VerticalAlignment(final String v) {
		value = v;
	}

	public static VerticalAlignment fromValue(final String v) {
		final VerticalAlignment[] ns = getValues();
		for (int i = 0; i < ns.length; ++i) {
			if (ns[i].value.equals(v)) {
				return ns[i];
			}
		}
		// Null or unmatched input, such as "Top", throws with the input as its message.
		throw new IllegalArgumentException(v);
	}
}

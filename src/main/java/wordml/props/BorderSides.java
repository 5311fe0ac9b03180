/*
 * Turns a side string into a constant by comparing it, in declaration order and case-sensitively,
 * with each constant's stored string.
 */
package wordml.props;

public enum BorderSides {

	NONE("none"),

	LEFT("left"),

	RIGHT("right"),

	ALL("all");

	static public BorderSides[] getValues() {
		final BorderSides[] vs = BorderSides.values();
		return (BorderSides[]) vs.clone();
	}
	private final String value;

	BorderSides(final String v) {
		value = v;
	}

	public static BorderSides fromValue(final String v) {
		final BorderSides[] eys = getValues();
		for (int i = 0; i < eys.length; ++i) {
			if (eys[i].value.equals(v)) {
				return eys[i];
			}
		}
		// Null input or any unmatched string, such as "Left", ends here with the input as the
		// message.
		throw new IllegalArgumentException(v);
	}
}

/*
 * Parses tab leader strings into constants; fromValue searches a copied constant array in
 * declaration order and throws on no match.
 */
package wordml.props;

public enum TabLeader {

	/** Leader Style No Leader */
	NONE("none"),
	DOT("dot"),
	HYPHEN("hyphen"),
	/** Solid Underline */
	UNDERSCORE("underscore"),
	HEAVY("heavy"),
	MIDDLE_DOT("middleDot");

	/**
	 * Hands out a cloned array, so changes made by a caller never reach later lookups.
	 */
	static public TabLeader[] getValues() {
		final TabLeader[] vs = TabLeader.values();
		return (TabLeader[]) vs.clone();
	}
	private final String value;

	TabLeader(String v) {
		value = v;
	}

	public static TabLeader fromValue(String v) {
		final TabLeader[] is = getValues();
		for (int i = 0; i < is.length; ++i) {
			if (is[i].value.equals(v)) {
				return is[i];
			}
		}
		// Reached for null, unknown or differently cased input, for example "Dot".
		throw new IllegalArgumentException(v);
	}
}

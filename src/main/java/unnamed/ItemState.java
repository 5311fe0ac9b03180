/*
 * Maps item-state tags to constants by case-sensitive exact match, and fromTag returns UK for a
 * null or unrecognised tag. toString returns the tag, so input such as "set" is printed back as
 * "UK".
 */
package unnamed;

public enum ItemState {
	SET("SET"), SETZ("SETZ"), NO("NO"), UK("UK"), POS0("POS0"), MUL("MUL"), RUK("RUK"), REG("REG"), IO("IO"), EMP(
			"EMP"), IUK("IUK"), LOW("LOW");

	private final String tag;

	private ItemState(String state) {
		tag = state;
	}

	private boolean matchesTag(String value) {
		return tag.equals(value);
	}

	@Override
	public final String toString() {
		return tag;
	}

	static ItemState fromTag(String tag) {
		ItemState defaultState = UK;
		ItemState[] states = values();
		for (ItemState state : states) {
			if (state.matchesTag(tag)) {
				defaultState = state;
				break;
			}
		}

		return defaultState;
	}
}

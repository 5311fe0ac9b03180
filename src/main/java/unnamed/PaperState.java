package unnamed;

/**
 * Tags are compared as exact strings, so "1" does not match "01".
 */
public enum PaperState {
	// A sheet of paper was not detected.
	PAPER_NOT_DETECTED("00"),
	// A sheet of paper was detected
	PAPER_DETECTED("01"),
	// A sheet of paper is being fed
	PAPER_FEEDING("02"),
	// A sheet of paper is being ejected
	PAPER_EJECTING("03"),
	// A sheet of paper is being fed and ejected
	PAPER_FEEDING_EJECTING("07"),
	// Duplex printing, front side
	PAPER_DUPLEXING_FRONT("08"),
	// Duplex printing, back side
	PAPER_DUPLEXING_BACK("10"),
	// Unknown paper state
	UK("UK");

	private final String tag;

	PaperState(final String tag) {
		this.tag = tag;
	}

	/**
	 * A null or unmatched tag returns UK. The first match in declaration order wins.
	 */
	static PaperState fromTag(final String tag) {
		PaperState out = UK;

		for (final PaperState item : values()) {
			if (item.matchesTag(tag)) {
				out = item;
				break;
			}
		}

		return out;
	}

	private boolean matchesTag(final String tag) {
		return this.tag.equals(tag);
	}

	@Override
	public final String toString() {
		return tag;
	}
}

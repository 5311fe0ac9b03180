/*
 * Maps short text tags to a fixed set of ink types and back, with toString returning the tag.
 */
package unnamed;

public enum InkType {
	BK("BK"),
	CL("CL"),
	LS("LS"),
	BKH("BKH"),
	CLH("CLH"),
	BKM("BKM"),
	CLM("CLM"),
	AL("AL"),
	NS("NS"),
	NO("NO"),
	// Unknown ink type
	UK("UK");

	private final String tag;

	InkType(final String tag) {
		this.tag = tag;
	}

	private boolean matchesTag(final String tag) {
		return this.tag.equals(tag);
	}

	@Override
	public final String toString() {
		return tag;
	}

	/**
	 * Searches in declaration order; a null or unmatched tag returns UK, since each constant's own
	 * tag is the receiver of equals.
	 */
	static InkType fromTag(final String tag) {
		InkType out = UK;

		for (final InkType item : values()) {
			if (item.matchesTag(tag)) {
				out = item;
				break;
			}
		}

		return out;
	}
}

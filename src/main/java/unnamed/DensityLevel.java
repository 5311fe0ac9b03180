/*
 * Maps short text tags to a fixed set of density levels and back, with toString returning the tag.
 */
package unnamed;

public enum DensityLevel {
	R100("100"),
	R070("070"),
	R040("040"),
	R010("010"),
	R000("000"),
	// Unknown level
	UK("UK");

	private final String tag;

	DensityLevel(final String tag) {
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
	 * A null or unmatched tag returns UK, since each constant's own tag is the receiver of equals.
	 */
	static DensityLevel fromTag(final String tag) {
		DensityLevel out = UK;

		for (final DensityLevel item : values()) {
			if (item.matchesTag(tag)) {
				out = item;
				break;
			}
		}

		return out;
	}
}

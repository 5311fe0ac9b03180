package unnamed;

/**
 * Tags are single-digit strings matched exactly, so "01" or an unlisted digit such as "8" maps to
 * UK.
 */
public enum ResumeState {
	// Can not exercise page resume
	NO_RESUME("1"),
	// Unknown
	UNK_RESUME("2"),
	// Can exercise page resume
	PAGE_RESUME("3"),
	// Resume is being executed
	RESUME("4"),
	// In progress
	IN_PROGRESS("5"),
	// Cancel (by panel)
	CANCELED_PANEL("6"),
	// Cancel (by panel) + abnormal status
	CANCELED_PANEL_ERROR("7"),
	// Unknown
	UK("UK");

	private final String tag;

	ResumeState(final String tag) {
		this.tag = tag;
	}

	@Override
	public final String toString() {
		return tag;
	}

	/**
	 * A null or unmatched tag returns UK.
	 */
	static ResumeState fromTag(final String tag) {
		ResumeState out = UK;

		for (final ResumeState item : values()) {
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
}

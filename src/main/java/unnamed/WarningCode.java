package unnamed;

/**
 * INK_LOW_1 and INK_LOW share all values except the tag. LOW_BATTERY and LOW_BATTERY_2 likewise
 * differ only in their tags.
 */
public enum WarningCode {
	// Ink low warning
	INK_LOW_1("1499", 2, 1105, 12, "Ink low warning"),
	// Ink low warning
	INK_LOW("1500", 2, 1105, 12, "Ink low warning"),
	// First-black ink low warning
	FIRST_BLACK_INK_LOW("1501", 2, 1105, 12, "First-black ink low warning"),
	// Color ink low warning
	COLOR_INK_LOW("1510", 2, 1105, 12, "Color ink low warning"),
	// Ink out warning
	INK_OUT("1570", 2, 1102, 12, "Ink out warning"),
	// Low battery warning
	LOW_BATTERY("1800", 2, 12, 1, "Low battery warning"),
	// Low battery warning
	LOW_BATTERY_2("1801", 2, 12, 1, "Low battery warning"),
	// Print head temperature increase
	PRINT_HEAD_TEMP_INCREASE("1900", 2, 36, 10, "Print head temperature increase"),
	// Overheat protection
	OVERHEAT_PROTECTION_2("1910", 2, 36, 5, "Overheat protection"),
	// Paper gap warning
	PAPER_GAP("3100", 2, 33, 10, "Paper gap warning"),
	// No warning
	NO("NO", 1, 507, 0, "No warning"),
	// Unknown warning
	UK("UK", 2, 2, 0, "Unknown");

	private final String tag;
	private final int category;
	private final int cause;
	private final int sensitivity;
	private final String description;

	WarningCode(final String tag, final int category, final int cause, final int sensitivity, final String description) {
		this.tag = tag;
		this.category = category;
		this.cause = cause;
		this.sensitivity = sensitivity;
		this.description = description;
	}

	@Override
	public final String toString() {
		return tag;
	}

	/**
	 * For example, INK_LOW sets group 2, code 1105, subcode 12 and description "Ink low warning
	 * (Code: 1500)".
	 */
	public final void applyTo(final CodeDescriptor des) {
		des.group = category;
		des.code = cause;
		des.subcode = sensitivity;
		des.description = description + " (Code: " + tag + ")";
	}

	/**
	 * A null or unmatched tag returns UK, and the first match in declaration order wins.
	 */
	static WarningCode fromTag(final String tag) {
		WarningCode out = UK;

		for (final WarningCode item : values()) {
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

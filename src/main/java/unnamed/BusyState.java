/*
 * Maps a DBS busy-state tag to a fixed group, code, category and text, which applyTo copies into a
 * CodeDescriptor. fromTag picks the constant whose tag matches exactly, and any other tag gives
 * UK.
 */
package unnamed;

public enum BusyState {
	WU("WU", 24, 5, "Start-up processing in progress"), SL("SL", 24, 5, "Termination processing in progress"), SD("SD",
			24, 5, "Waiting for termination processing to finish"), CL("CL", 24, 5,
					"Cleaning in progress"), CC("CC", 24, 5, "Cartridge replacement in progress"), TP("TP", 24, 5,
							"Test print in progress"), DS("DS", 24, 5,
									"Another interface in use"), RS("RS", 24, 5, "Reset in progress"), OB("OB", 24, 5,
											"Busy because of other operations"), NO("NO", 507, 0,
													"Not busy"), UK("UK", 507, 0, "Unknown");

	private final String tag;
	private final int flag;
	private final int code;
	private final int category;
	private final String description;

	private BusyState(String tag, int code, int category, String description) {
		this.tag = tag;
		// Every constant gets group 1. Busy states use code 24 and category 5, while NO and UK use
		// 507 and 0.
		flag = 0x1;
		this.code = code;
		this.category = category;
		this.description = description;
	}

	public final void applyTo(CodeDescriptor desc) {
		desc.group = flag;
		desc.code = code;
		desc.subcode = category;
		// The tag is appended to the text, e.g. WU gives "Start-up processing in progress (Code:
		// WU)".
		desc.description = (description + " (Code: " + tag + ")");
	}

	/**
	 * Scans the constants in declaration order with a case-sensitive equals, so a null or
	 * unmatched value falls through to UK.
	 */
	static BusyState fromTag(String value) {
		BusyState busyState = UK;
		BusyState[] states = values();
		for (BusyState candidate : states) {
			if (candidate.matchesTag(value)) {
				busyState = candidate;
				break;
			}
		}

		return busyState;
	}

	private boolean matchesTag(String value) {
		return tag.equals(value);
	}
}

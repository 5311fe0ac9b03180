/*
 * Maps a DJS job-operation tag to a fixed group, code, category and text, which applyTo writes
 * into a CodeDescriptor. fromTag picks the constant with the exact tag and falls back to UK.
 */
package unnamed;

public enum JobOperation {
	PR("PR", 20001, 5, "Printing"), LD("LD", 20001, 5, "Feeding paper"), EJ("EJ", 20001, 5,
			"Ejecting paper"), ID("ID", 507, 5, "Idling"), CC("CC", 20001, 5,
					"The print job is being cancelled by the use of the operation panel."), WP("WP", 20001, 5,
							"Pre-print cleaning"), DM("DM", 20001, 5,
									"Page-to-page delay"), SD("SD", 20001, 5, "Smear delay"), DC("DC", 20001, 5,
											"Dot count-based purging"), TW("TW", 20001, 5,
													"Waiting before reversing paper"), TC("TC", 20001, 5,
															"Discarding data for the back side of paper"), TO("TO",
																	20001, 5,
																	"Delay during duplex printing"), NO("NO", 507, 0,
																			"No operation"), UK("UK", 507, 0,
																					"Unknown");

	private final String tag;
	private final int flag;
	private final int code;
	private final int category;
	private final String description;

	private JobOperation(String tag, int code, int category, String description) {
		this.tag = tag;
		// Group is 1 for every constant, while code and category are set per constant. Active
		// operations use 20001 and 5, ID uses 507 and 5, and NO and UK use 507 and 0, so ID shares
		// the code of the idle states but keeps category 5.
		flag = 0x1;
		this.code = code;
		this.category = category;
		this.description = description;
	}

	public final void applyTo(CodeDescriptor desc) {
		desc.group = flag;
		desc.code = code;
		desc.subcode = category;
		// The tag is appended so the text names its source, e.g. "Idling (Code: ID)".
		desc.description = (description + " (Code: " + tag + ")");
	}

	@Override
	public final String toString() {
		return tag;
	}

	/**
	 * A null or unmatched value returns UK, since equals with a null argument is false.
	 */
	static JobOperation fromTag(String value) {
		JobOperation operation = UK;
		JobOperation[] operations = values();
		for (JobOperation candidate : operations) {
			if (candidate.matchesTag(value)) {
				operation = candidate;
				break;
			}
		}

		return operation;
	}

	private boolean matchesTag(String value) {
		return tag.equals(value);
	}
}

/*
 * Parses a PID item's comma-separated data into paper state, job id and payload, and writes them
 * back as PID:state,job,payload;.
 */
package unnamed;

public final class PidStatus extends StatusItem {
	private final PaperState paperState;
	private final String jobId;
	private final String payload;

	protected PidStatus(final String data) {
		super(ItemType.PID);
		final String[] parts = data.split(",");

		// Anything but exactly three fields leaves all three null, which toString prints as the
		// text null; for example "01,5," splits to two fields because split drops trailing empty
		// strings.
		if (parts != null && parts.length == 3) {
			paperState = PaperState.fromTag(parts[0]);
			jobId = parts[1];
			payload = parts[2];
		} else {
			paperState = null;
			jobId = null;
			payload = null;
		}
	}

	@Override
	public final String toString() {
		final StringBuilder out = new StringBuilder();
		out.append(ItemType.PID.toString()).append(':');
		out.append(paperState).append(',');
		out.append(jobId).append(',');
		out.append(payload).append(';');
		return out.toString();
	}
}

/*
 * Wraps a DJS value as a JobOperation, which is UK when the tag is not recognised. applyTo
 * forwards to that operation, and toString writes DJS:, the tag and ';'.
 */
package unnamed;

public final class DjsItem extends StatusItem {
	private final JobOperation state;

	protected DjsItem(String value) {
		super(ItemType.DJS);
		state = JobOperation.fromTag(value);
	}

	public final JobOperation getState() {
		return state;
	}

	public final void applyTo(CodeDescriptor desc) {
		state.applyTo(desc);
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder();

		str.append(getType().toString());
		str.append(":");
		str.append(state.toString());
		str.append(";");

		return str.toString();
	}
}

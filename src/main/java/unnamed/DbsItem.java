/*
 * Wraps a DBS value as a BusyState, which is UK for an unknown tag. applyTo forwards to that
 * state, and toString prints its enum name, which equals its tag.
 */
package unnamed;

public final class DbsItem extends StatusItem {
	private final BusyState busy;

	protected DbsItem(String value) {
		super(ItemType.DBS);
		busy = BusyState.fromTag(value);
	}

	public final BusyState getBusy() {
		return busy;
	}

	public final void applyTo(CodeDescriptor desc) {
		busy.applyTo(desc);
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder();

		str.append(getType().toString());
		str.append(":");
		str.append(busy.toString());
		str.append(";");

		return str.toString();
	}
}

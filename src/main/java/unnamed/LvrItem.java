/*
 * Parses an LVR value of exactly two comma-separated fields into a SourceKind and a ValueMode. Any
 * other field count sets them to UK and U.
 */
package unnamed;

public final class LvrItem extends StatusItem {
	private final SourceKind kind;
	private final ValueMode mode;

	protected LvrItem(String value) {
		super(ItemType.LVR);

		String[] parts = value.split(",");
		// For example, "GAL,W" gives GAL and W, while "GAL" or "GAL,W,X" gives UK and U.
		if ((parts != null) && (parts.length == 2)) {
			kind = SourceKind.fromTag(parts[0]);
			mode = ValueMode.fromTag(parts[1]);
		} else {
			kind = SourceKind.UK;
			mode = ValueMode.U;
		}
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder();

		str.append(getType().toString());
		str.append(":");
		str.append(kind.toString());
		str.append(",");
		str.append(mode.toString());
		str.append(";");

		return str.toString();
	}
}

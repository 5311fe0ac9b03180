/*
 * Maps the second LVR field to a mode. fromTag returns U for a null or unmatched tag, and toString
 * gives back the tag.
 */
package unnamed;

public enum ValueMode {
	W("W"), M("M"), N("N"), AT("AT"), CW("CW"), U("U");

	private final String tag;

	private ValueMode(String value) {
		tag = value;
	}

	private boolean matchesTag(String value) {
		return tag.equals(value);
	}

	@Override
	public final String toString() {
		return tag;
	}

	static ValueMode fromTag(String value) {
		ValueMode deftype = U;
		ValueMode[] modes = values();
		for (ValueMode type : modes) {
			if (type.matchesTag(value)) {
				deftype = type;
				break;
			}
		}

		return deftype;
	}
}

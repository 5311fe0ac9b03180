/*
 * Maps the first LVR field to GAL, IPG or UK. fromTag returns UK for a null or unmatched tag, and
 * toString gives back the tag.
 */
package unnamed;

public enum SourceKind {
	GAL("GAL"), IPG("IPG"), UK("UK");

	private final String tag;

	private SourceKind(String value) {
		tag = value;
	}

	private boolean matchesTag(String value) {
		return tag.equals(value);
	}

	@Override
	public final String toString() {
		return tag;
	}

	static SourceKind fromTag(String value) {
		SourceKind sourcekind = UK;
		SourceKind[] kinds = values();
		for (SourceKind type : kinds) {
			if (type.matchesTag(value)) {
				sourcekind = type;
				break;
			}
		}

		return sourcekind;
	}
}

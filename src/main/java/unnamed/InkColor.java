/*
 * Maps ink color tags to constants, and fromTag returns UK for a null or unmatched tag. toString
 * gives back the tag, so a known tag round-trips unchanged while an unknown one is written as
 * "UK".
 */
package unnamed;

public enum InkColor {
	C("C"), M("M"), Y("Y"), BK("BK"), LC("LC"), LM("LM"), PBK("PBK"), CL("CL"), LD("LD"), UK("UK");

	private final String tag;

	private InkColor(String tag) {
		this.tag = tag;
	}

	private boolean matchesTag(String value) {
		return tag.equals(value);
	}

	@Override
	public final String toString() {
		return tag;
	}

	static InkColor fromTag(String value) {
		InkColor defcolor = UK;
		InkColor[] colors = values();
		for (InkColor color : colors) {
			if (color.matchesTag(value)) {
				defcolor = color;
				break;
			}
		}

		return defcolor;
	}
}

package app.anim.parse;

public enum StyleRef2 {
	ALL_AT_ONCE("allAtOnce"), SERIES("series"), CATEGORY("category"), SERIES_EL("seriesEl"),
	CATEGORY_EL("categoryEl");

	private final String xmlName;

	StyleRef2(String xmlName) {
		this.xmlName= xmlName;
	}

	public static StyleRef2 fromValue(String xmlName) {
		for (StyleRef2 i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

package app.anim.parse;

public enum AccumulateMode {
	NONE("none"), ALWAYS("always");

	private final String xmlName;

	AccumulateMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public static AccumulateMode fromValue(String xmlName) {
		for (AccumulateMode i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

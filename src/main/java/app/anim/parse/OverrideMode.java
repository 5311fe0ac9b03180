package app.anim.parse;

public enum OverrideMode {
	NORMAL("normal"), CHILD_STYLE("childStyle");

	private final String xmlName;

	OverrideMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public static OverrideMode fromValue(String xmlName) {
		for (OverrideMode i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

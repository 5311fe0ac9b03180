package app.anim.parse;

public enum NextAction {
	NONE("none"), SEEK("seek");

	private final String xmlName;

	NextAction(String xmlName) {
		this.xmlName= xmlName;
	}

	public static NextAction fromString(String xmlName) {
		for (NextAction i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

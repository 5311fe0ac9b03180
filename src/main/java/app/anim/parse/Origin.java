package app.anim.parse;

public enum Origin {
	PARENT("parent"), LAYOUT("layout");

	private final String xmlName;

	Origin(String xmlName) {
		this.xmlName= xmlName;
	}

	public static Origin fromValue(String xmlName) {
		for (Origin i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

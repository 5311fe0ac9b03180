package app.anim.parse;

public enum Transition {
	IN("in"), OUT("out"), NONE("none");

	private final String xmlName;

	Transition(String xmlName) {
		this.xmlName= xmlName;
	}

	public static Transition fromValue(String xmlName) {
		for (Transition i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

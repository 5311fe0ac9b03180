package app.anim.parse;

public enum Geometry {
	RELATIVE("relative"), FIXED("fixed");

	private final String xmlName;

	Geometry(String xmlName) {
		this.xmlName= xmlName;
	}

	public static Geometry fromValue(String xmlName) {
		for (Geometry i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

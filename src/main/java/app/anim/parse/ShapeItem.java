package app.anim.parse;

public enum ShapeItem {
	NONE("none"), SKIP_TIMED("skipTimed");

	private final String xmlName;

	ShapeItem(String xmlName) {
		this.xmlName= xmlName;
	}

	public static ShapeItem fromString(String xmlName) {
		for (ShapeItem i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

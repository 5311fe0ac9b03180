package app.anim.parse;

public enum ColorSpace {
	RGB("rgb"), HSL("hsl");

	private final String xmlName;

	ColorSpace(String xmlName) {
		this.xmlName= xmlName;
	}

	public static ColorSpace fromValue(String xmlName) {
		for (ColorSpace i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

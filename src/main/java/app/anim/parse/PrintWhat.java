package app.anim.parse;

public enum PrintWhat {
	SLIDES("slides"), HANDOUTS1("handouts1"), HANDOUTS2("handouts2"), HANDOUTS3("handouts3"),
	HANDOUTS4("handouts4"), HANDOUTS6("handouts6"), HANDOUTS9("handouts9"), NOTES("notes"),
	OUTLINE("outline");

	private final String xmlName;

	PrintWhat(String xmlName) {
		this.xmlName= xmlName;
	}

	public static PrintWhat fromString(String xmlName) {
		for (PrintWhat i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

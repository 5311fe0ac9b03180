package app.anim.parse;

public enum TableRow2 {
	ALWAYS("always"), WHEN_NOT_ACTIVE("whenNotActive"), NEVER("never");

	private final String xmlName;

	TableRow2(String xmlName) {
		this.xmlName= xmlName;
	}

	public static TableRow2 fromValue(String xmlName) {
		for (TableRow2 i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

package app.anim.parse;

public enum ShapeBuildType {
	ALL_AT_ONCE("allAtOnce"), P("p"), CUST("cust"), WHOLE("whole");

	private final String xmlName;

	ShapeBuildType(String xmlName) {
		this.xmlName= xmlName;
	}

	public static ShapeBuildType fromValue(String xmlName) {
		for (ShapeBuildType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

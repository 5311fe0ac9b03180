package app.anim.parse;

public enum ValueType {
	STR("str"), NUM("num"), CLR("clr");

	private final String xmlName;

	ValueType(String xmlName) {
		this.xmlName= xmlName;
	}

	public static ValueType fromValue(String xmlName) {
		for (ValueType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

package app.anim.parse;

public enum TransformType {
	PT("pt"), IMG("img");

	private final String xmlName;

	TransformType(String xmlName) {
		this.xmlName= xmlName;
	}

	public static TransformType fromValue(String xmlName) {
		for (TransformType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

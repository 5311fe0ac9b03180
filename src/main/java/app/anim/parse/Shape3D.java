package app.anim.parse;

public enum Shape3D {
	EVT("evt"), CALL("call"), VERB("verb");

	private final String xmlName;

	Shape3D(String xmlName) {
		this.xmlName= xmlName;
	}

	public static Shape3D fromValue(String xmlName) {
		for (Shape3D i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

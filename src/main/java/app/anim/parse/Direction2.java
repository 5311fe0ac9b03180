package app.anim.parse;

public enum Direction2 {
	CW("cw"), CCW("ccw");

	private final String xmlName;

	Direction2(String xmlName) {
		this.xmlName= xmlName;
	}

	public static Direction2 fromValue(String xmlName) {
		for (Direction2 i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

package app.anim.parse;

public enum Frame {
	FRAME_STYLE1("frameStyle1"), FRAME_STYLE2("frameStyle2"), FRAME_STYLE3("frameStyle3"),
	FRAME_STYLE4("frameStyle4"), FRAME_STYLE5("frameStyle5"), FRAME_STYLE6("frameStyle6"),
	FRAME_STYLE7("frameStyle7");

	private final String xmlName;

	Frame(String xmlName) {
		this.xmlName= xmlName;
	}

	public static Frame fromValue(String xmlName) {
		for (Frame i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

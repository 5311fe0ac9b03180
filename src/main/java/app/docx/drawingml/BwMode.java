package app.docx.drawingml;

public enum BwMode {
	CLR("clr"), AUTO("auto"), GRAY("gray"), LT_GRAY("ltGray"), INV_GRAY("invGray"),
	GRAY_WHITE("grayWhite"), BLACK_GRAY("blackGray"), BLACK_WHITE("blackWhite"), BLACK("black"),
	WHITE("white"), HIDDEN("hidden");

	private final String xmlName;

	BwMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public static BwMode fromString(String xmlName) {
		for (BwMode i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

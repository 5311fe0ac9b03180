package app.anim.parse;

public enum CalcMode {
	DISCRETE("discrete"), LIN("lin"), FMLA("fmla");

	private final String xmlName;

	CalcMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public static CalcMode fromValue(String xmlName) {
		for (CalcMode i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

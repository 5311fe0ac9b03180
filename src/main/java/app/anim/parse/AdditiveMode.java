package app.anim.parse;

public enum AdditiveMode {
	BASE("base"), SUM("sum"), REPL("repl"), MULT("mult"), NONE("none");

	private final String xmlName;

	AdditiveMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public static AdditiveMode fromValue(String xmlName) {
		for (AdditiveMode i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

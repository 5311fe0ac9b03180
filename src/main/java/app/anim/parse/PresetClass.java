package app.anim.parse;

public enum PresetClass {
	ENTR("entr"), EXIT("exit"), EMPH("emph"), PATH("path"), VERB("verb"), MEDIACALL("mediacall");

	private final String xmlName;

	PresetClass(String xmlName) {
		this.xmlName= xmlName;
	}

	public static PresetClass fromValue(String xmlName) {
		for (PresetClass i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

package app.anim.parse;

public enum BarStateParser {
	MINIMIZED("minimized"), RESTORED("restored"), MAXIMIZED("maximized");

	private final String xmlName;

	BarStateParser(String xmlName) {
		this.xmlName= xmlName;
	}

	public static BarStateParser parse(String xmlName) {
		for (BarStateParser i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

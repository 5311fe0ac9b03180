package app.anim.parse;

public enum EffectStyle {
	REMOVE("remove"), FREEZE("freeze"), HOLD("hold"), TRANSITION("transition");

	private final String xmlName;

	EffectStyle(String xmlName) {
		this.xmlName= xmlName;
	}

	public static EffectStyle fromValue(String xmlName) {
		for (EffectStyle i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

package app.anim.parse;

public enum NodeType {
	CLICK_EFFECT("clickEffect"), WITH_EFFECT("withEffect"), AFTER_EFFECT("afterEffect"),
	MAIN_SEQ("mainSeq"), INTERACTIVE_SEQ("interactiveSeq"), CLICK_PAR("clickPar"),
	WITH_GROUP("withGroup"), AFTER_GROUP("afterGroup"), TM_ROOT("tmRoot");

	private final String xmlName;

	NodeType(String xmlName) {
		this.xmlName= xmlName;
	}

	public static NodeType fromValue(String xmlName) {
		for (NodeType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

package app.anim.parse;

public enum MasterRel {
	SAME_CLICK("sameClick"), LAST_CLICK("lastClick"), NEXT_CLICK("nextClick");

	private final String xmlName;

	MasterRel(String xmlName) {
		this.xmlName= xmlName;
	}

	public static MasterRel fromValue(String xmlName) {
		for (MasterRel i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

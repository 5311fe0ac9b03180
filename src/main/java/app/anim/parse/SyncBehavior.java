package app.anim.parse;

public enum SyncBehavior {
	CAN_SLIP("canSlip"), LOCKED("locked");

	private final String xmlName;

	SyncBehavior(String xmlName) {
		this.xmlName= xmlName;
	}

	public static SyncBehavior fromValue(String xmlName) {
		for (SyncBehavior i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

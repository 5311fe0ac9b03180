package app.anim.parse;

public enum BuildRefMode {
	WHOLE("whole"), DEPTH_BY_NODE("depthByNode"), DEPTH_BY_BRANCH("depthByBranch"),
	BREADTH_BY_NODE("breadthByNode"), BREADTH_BY_LVL("breadthByLvl"), CW("cw"), CW_IN("cwIn"),
	CW_OUT("cwOut"), CCW("ccw"), CCW_IN("ccwIn"), CCW_OUT("ccwOut"), IN_BY_RING("inByRing"),
	OUT_BY_RING("outByRing"), UP("up"), DOWN("down"), ALL_AT_ONCE("allAtOnce"), CUST("cust");

	private final String xmlName;

	BuildRefMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public static BuildRefMode fromValue(String xmlName) {
		for (BuildRefMode i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

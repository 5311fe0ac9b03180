package app.anim.parse;

public enum EventType {
	ON_BEGIN("onBegin"), ON_END("onEnd"), BEGIN("begin"), END("end"), ON_CLICK("onClick"),
	ON_DBL_CLICK("onDblClick"), ON_MOUSE_OVER("onMouseOver"), ON_MOUSE_OUT("onMouseOut"),
	ON_NEXT("onNext"), ON_PREV("onPrev"), ON_STOP_AUDIO("onStopAudio");

	private final String xmlName;

	EventType(String xmlName) {
		this.xmlName= xmlName;
	}

	public static EventType fromString(String xmlName) {
		for (EventType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

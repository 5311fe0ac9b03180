package app.conversion.model;

public enum AxisType {
	SELF("self"), CH("ch"), DES("des"), DES_OR_SELF("desOrSelf"), PAR("par"), ANCST("ancst"),
	ANCST_OR_SELF("ancstOrSelf"), FOLLOW_SIB("followSib"), PRECED_SIB("precedSib"),
	FOLLOW("follow"), PRECED("preced"), ROOT("root"), NONE("none");

	private final String xmlName;

	AxisType(String xmlName) {
		this.xmlName= xmlName;
	}

	public final String getAxisName() {
		return xmlName;
	}

	public static AxisType parse(String xmlName) {
		for (AxisType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

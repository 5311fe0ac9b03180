package app.conversion.model;

public enum PointType {
	ALL("all"), DOC("doc"), NODE("node"), NORM("norm"), NON_NORM("nonNorm"), ASST("asst"),
	NON_ASST("nonAsst"), PAR_TRANS("parTrans"), PRES("pres"), SIB_TRANS("sibTrans");

	private final String xmlName;

	PointType(String xmlName) {
		this.xmlName= xmlName;
	}

	public final String typeName() {
		return xmlName;
	}

	public static PointType parse(String xmlName) {
		for (PointType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

package app.anim.parse;

public enum ListType {
	GRID_LEGEND("gridLegend"), SERIES("series"), CATEGORY("category"), PT_IN_SERIES("ptInSeries"),
	PT_IN_CATEGORY("ptInCategory");

	private final String xmlName;

	ListType(String xmlName) {
		this.xmlName= xmlName;
	}

	public static ListType fromValue(String xmlName) {
		for (ListType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

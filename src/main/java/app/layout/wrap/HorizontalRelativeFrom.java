/*
 * Maps the eight horizontal reference keywords, such as "leftMargin", to constants. fromXml scans
 * a copy of the constant array in declaration order and returns the first exact match.
 */
package app.layout.wrap;

public enum HorizontalRelativeFrom {

	MARGIN("margin"),
	PAGE("page"),
	COLUMN("column"),
	CHARACTER("character"),
	LEFT_MARGIN("leftMargin"),
	RIGHT_MARGIN("rightMargin"),
	INSIDE_MARGIN("insideMargin"),
	OUTSIDE_MARGIN("outsideMargin")
	;

    public static HorizontalRelativeFrom[] copyValues() {
        return values().clone();
    }

	private HorizontalRelativeFrom(String xmlName) {
		this.xmlName = xmlName;
	}

	/**
	 * A null or unlisted value, such as "LeftMargin", throws IllegalArgumentException.
	 */
	public static HorizontalRelativeFrom fromXml(String xmlValue) {
		final int valueCount;
		HorizontalRelativeFrom[] values;
		valueCount = (values = copyValues()).length;
		for (int i = 0; i < valueCount; ++i) {
			if (values[i].xmlName.equals(xmlValue)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlValue);
	}

	private final String xmlName;
}

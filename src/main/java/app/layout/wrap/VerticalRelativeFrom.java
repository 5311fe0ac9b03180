/*
 * Maps the eight vertical reference keywords, such as "paragraph" and "topMargin", to constants by
 * an exact, case-sensitive lookup.
 */
package app.layout.wrap;

public enum VerticalRelativeFrom {

	MARGIN("margin"),
	PAGE("page"),
	PARAGRAPH("paragraph"),
	LINE("line"),
	TOP_MARGIN("topMargin"),
	BOTTOM_MARGIN("bottomMargin"),
	INSIDE_MARGIN("insideMargin"),
	OUTSIDE_MARGIN("outsideMargin")
	;

    public static VerticalRelativeFrom[] copyValues() {
        return values().clone();
    }

	private VerticalRelativeFrom(String xmlName) {
		this.xmlName = xmlName;
	}

	/**
	 * Scans a copy of the constants in declaration order, so "bottomMargin" returns BOTTOM_MARGIN
	 * and anything unlisted throws IllegalArgumentException.
	 */
	public static VerticalRelativeFrom fromXml(String xmlValue) {
		final int valueCount;
		VerticalRelativeFrom[] values;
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

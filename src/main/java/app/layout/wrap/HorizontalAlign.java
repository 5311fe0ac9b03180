/*
 * Maps the five horizontal alignment keywords to constants, resolving them by an exact,
 * case-sensitive comparison against each constant's XML name.
 */
package app.layout.wrap;

public enum HorizontalAlign {

	LEFT("left"),
	RIGHT("right"),
	CENTER("center"),
	INSIDE("inside"),
	OUTSIDE("outside")
	;

    public static HorizontalAlign[] copyValues() {
        return values().clone();
    }

	private HorizontalAlign(String xmlName) {
		this.xmlName = xmlName;
	}

	/**
	 * For example "center" yields CENTER, while "Center" or an unknown word throws
	 * IllegalArgumentException carrying the input.
	 */
	public static HorizontalAlign fromXml(String xmlValue) {
		final int valueCount;
		HorizontalAlign[] values;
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

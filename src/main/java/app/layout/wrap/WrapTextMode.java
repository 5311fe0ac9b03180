/*
 * Maps the four text wrapping keywords to constants; the square, tight and through wrap handlers
 * use it to decode their wrapText attribute.
 */
package app.layout.wrap;

public enum WrapTextMode {

	BOTH_SIDES("bothSides"),
	LEFT("left"),
	RIGHT("right"),
	LARGEST("largest")
	;

    public static WrapTextMode[] copyValues() {
        return values().clone();
    }

	private WrapTextMode(String xmlName) {
		this.xmlName = xmlName;
	}

	/**
	 * For example "largest" yields LARGEST; any other input throws IllegalArgumentException.
	 */
	public static WrapTextMode fromXml(String xmlValue) {
		final int valueCount;
		WrapTextMode[] values;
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

/*
 * Maps the five vertical alignment keywords to constants; fromXml returns the constant whose XML
 * name equals the input exactly.
 */
package app.layout.wrap;

public enum VerticalAlign {

	TOP("top"),
	BOTTOM("bottom"),
	CENTER("center"),
	INSIDE("inside"),
	OUTSIDE("outside")
	;

    public static VerticalAlign[] copyValues() {
        return values().clone();
    }

	private VerticalAlign(String xmlName) {
		this.xmlName = xmlName;
	}

	/**
	 * For example "top" yields TOP, while a null, differently cased or unknown value throws
	 * IllegalArgumentException with that value as its message.
	 */
	public static VerticalAlign fromXml(String xmlValue) {
		final int valueCount;
		VerticalAlign[] values;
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

/*
 * Two-way mapping between the none and square keywords and constants; fromXmlName rejects anything
 * else, including a different letter case, with IllegalArgumentException.
 */
package app.docx.drawingml;

public enum CapType {

	NONE("none"),

	SQUARE("square");

	private final String xmlName;

	CapType(String string) {

		this.xmlName = string;
	}

	public final String getXmlName() {
		return xmlName;
	}

	public static CapType fromXmlName(String xmlName) {
		final CapType[] values = CapType.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

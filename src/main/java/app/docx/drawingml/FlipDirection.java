/*
 * Parses none, x, y and xy into constants using a linear, case-sensitive scan that throws
 * IllegalArgumentException naming the unmatched text.
 */
package app.docx.drawingml;

public enum FlipDirection {

	NONE("none"),

	X("x"),

	Y("y"),

	XY("xy");

	private final String xmlName;

	FlipDirection(String string) {

		this.xmlName = string;
	}

	public static FlipDirection fromXmlName(String xmlName) {
		final FlipDirection[] values = FlipDirection.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

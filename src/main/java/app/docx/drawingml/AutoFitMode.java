/*
 * Translates between the none, small and all keywords and constants; fromXmlName scans in
 * declaration order and throws IllegalArgumentException carrying the unmatched text, null
 * included.
 */
package app.docx.drawingml;

public enum AutoFitMode {

	NONE("none"),

	SMALL("small"),

	ALL("all");

	private final String xmlName;

	AutoFitMode(String string) {

		this.xmlName = string;
	}

	public final String getXmlName() {
		return xmlName;
	}

	public static AutoFitMode fromXmlName(String xmlName) {
		final AutoFitMode[] values = AutoFitMode.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

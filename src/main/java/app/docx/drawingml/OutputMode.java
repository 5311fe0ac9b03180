/*
 * Converts the email, screen, print, hqprint and none keywords to constants; any other string, or
 * null, throws IllegalArgumentException carrying that input.
 */
package app.docx.drawingml;

public enum OutputMode {

	EMAIL("email"),

	SCREEN("screen"),

	PRINT("print"),

	HQPRINT("hqprint"),

	NONE("none");

	private final String xmlName;

	OutputMode(String string) {

		this.xmlName = string;
	}

	public static OutputMode fromXmlName(String xmlName) {
		final OutputMode[] values = OutputMode.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

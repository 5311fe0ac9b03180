/*
 * Parses one of five blend keywords into a constant and throws IllegalArgumentException for any
 * other string, null included, since equals never matches null.
 */
package app.docx.drawingml;

public enum BlendMode {

	OVER("over"),

	MULT("mult"),

	SCREEN("screen"),

	DARKEN("darken"),

	LIGHTEN("lighten");

	private final String xmlName;

	BlendMode(String string) {

		this.xmlName = string;
	}

	public static BlendMode fromXmlName(String xmlName) {
		final BlendMode[] values = BlendMode.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

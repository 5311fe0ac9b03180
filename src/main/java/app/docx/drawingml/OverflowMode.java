/*
 * Maps the overflow and clip keywords to constants; the overflow constant is named _OVERFLOW_, and
 * unmatched text throws IllegalArgumentException.
 */
package app.docx.drawingml;

public enum OverflowMode {

	_OVERFLOW_("overflow"),

	CLIP("clip");

	private final String xmlName;

	OverflowMode(String string) {

		this.xmlName = string;
	}

	public static OverflowMode fromXmlName(String xmlName) {
		final OverflowMode[] values = OverflowMode.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

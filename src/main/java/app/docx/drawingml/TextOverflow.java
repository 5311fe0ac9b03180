/*
 * Maps the overflow, ellipsis and clip keywords to constants and back; the overflow constant is
 * named _OVERFLOW_, and fromXmlName throws IllegalArgumentException for anything else.
 */
package app.docx.drawingml;

public enum TextOverflow {

	_OVERFLOW_("overflow"),

	ELLIPSIS("ellipsis"),

	CLIP("clip");

	private final String xmlName;

	TextOverflow(String string) {

		this.xmlName = string;
	}

	public final String getXmlName() {
		return xmlName;
	}

	public static TextOverflow fromXmlName(String xmlName) {
		final TextOverflow[] values = TextOverflow.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

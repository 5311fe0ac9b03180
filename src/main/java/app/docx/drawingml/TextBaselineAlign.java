/*
 * Two-way mapping for the auto, t, ctr, base and b keywords; constants are scanned in declaration
 * order, and an unmatched or null name throws IllegalArgumentException carrying that name.
 */
package app.docx.drawingml;

public enum TextBaselineAlign {

	AUTO("auto"),

	T("t"),

	CTR("ctr"),

	BASE("base"),

	B("b");

	private final String xmlName;

	TextBaselineAlign(String string) {

		this.xmlName = string;
	}

	public final String getXmlName() {
		return xmlName;
	}

	public static TextBaselineAlign fromXmlName(String xmlName) {
		final TextBaselineAlign[] values = TextBaselineAlign.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

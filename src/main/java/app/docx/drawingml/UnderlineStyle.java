/*
 * Maps eighteen underline keywords to constants and back. fromXmlName scans in declaration order
 * with exact, case-sensitive comparison, so "dottedHeavy" yields DOTTED_HEAVY while "dottedheavy"
 * throws IllegalArgumentException carrying the input; getXmlName returns the original text.
 */
package app.docx.drawingml;

public enum UnderlineStyle {

	NONE("none"),

	WORDS("words"),

	SNG("sng"),

	DBL("dbl"),

	HEAVY("heavy"),

	DOTTED("dotted"),

	DOTTED_HEAVY("dottedHeavy"),

	DASH("dash"),

	DASH_HEAVY("dashHeavy"),

	DASH_LONG("dashLong"),

	DASH_LONG_HEAVY("dashLongHeavy"),

	DOT_DASH("dotDash"),

	DOT_DASH_HEAVY("dotDashHeavy"),

	DOT_DOT_DASH("dotDotDash"),

	DOT_DOT_DASH_HEAVY("dotDotDashHeavy"),

	WAVY("wavy"),

	WAVY_HEAVY("wavyHeavy"),

	WAVY_DBL("wavyDbl");

	private final String xmlName;

	UnderlineStyle(String string) {

		this.xmlName = string;
	}

	public final String getXmlName() {
		return xmlName;
	}

	public static UnderlineStyle fromXmlName(String xmlName) {
		final UnderlineStyle[] values = UnderlineStyle.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

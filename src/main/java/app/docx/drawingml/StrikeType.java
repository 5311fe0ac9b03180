/*
 * Round-trips the noStrike, sngStrike and dblStrike keywords: getXmlName returns the exact text,
 * and fromXmlName throws IllegalArgumentException for any string that does not match one of them
 * exactly.
 */
package app.docx.drawingml;

public enum StrikeType {

	NO_STRIKE("noStrike"),

	SNG_STRIKE("sngStrike"),

	DBL_STRIKE("dblStrike");

	private final String xmlName;

	StrikeType(String string) {

		this.xmlName = string;
	}

	public final String getXmlName() {
		return xmlName;
	}

	public static StrikeType fromXmlName(String xmlName) {
		final StrikeType[] values = StrikeType.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

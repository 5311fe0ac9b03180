/*
 * Anchor kinds paired with their attribute strings, plus a lookup from string back to constant.
 */
package xl.drawing.reader;

public enum AnchorType {

	TWO_CELL("twoCell"),

	ONE_CELL("oneCell"),

	ABSOLUTE("absolute");


	private AnchorType(String xmlValue) {
		this.xmlValue = xmlValue;
	}


	/**
	 * The scan is linear and case-sensitive: "oneCell" gives ONE_CELL, while "OneCell" or null
	 * matches nothing and throws IllegalArgumentException.
	 */
	public static AnchorType fromXmlValue(String value) {
		AnchorType[] values = values();
		for (int i = 0; i < values.length; ++i) {
			if (values[i].xmlValue.equals(value)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(value);
	}


	private final String xmlValue;
}

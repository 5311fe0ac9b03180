/*
 * Converts twelve bevel keywords into constants; there is no reverse getter, so values only flow
 * from markup into code.
 */
package app.docx.drawingml;

public enum BevelType {

	RELAXED_INSET("relaxedInset"),

	CIRCLE("circle"),

	SLOPE("slope"),

	CROSS("cross"),

	ANGLE("angle"),

	SOFT_ROUND("softRound"),

	CONVEX("convex"),

	COOL_SLANT("coolSlant"),

	DIVOT("divot"),

	RIBLET("riblet"),

	HARD_EDGE("hardEdge"),

	ART_DECO("artDeco");

	private final String xmlName;

	BevelType(String string) {

		this.xmlName = string;
	}

	/**
	 * Comparison is case-sensitive, so "Circle" fails while "circle" yields CIRCLE; a failure
	 * throws IllegalArgumentException with the input as its message.
	 */
	public static BevelType fromXmlName(String xmlName) {
		final BevelType[] values = BevelType.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

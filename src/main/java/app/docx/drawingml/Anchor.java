/*
 * Maps the five anchor keywords to constants and back, matching names by exact, case-sensitive
 * string comparison.
 */
package app.docx.drawingml;

public enum Anchor {

	T("t"),

	CTR("ctr"),

	B("b"),

	JUST("just"),

	DIST("dist");

	private final String xmlName;

	/**
	 * Returns a separate array, so a caller that modifies it cannot affect the lookups done here.
	 */
	public static Anchor[] getValues() {
		final Anchor[] values = Anchor.values();
		return values.clone();
	}

	Anchor(String string) {

		this.xmlName = string;
	}

	public final String getXmlName() {
		return xmlName;
	}

	/**
	 * A null or unknown name such as "center" matches nothing and raises IllegalArgumentException.
	 */
	public static Anchor fromXmlName(String xmlName) {
		final Anchor[] values = Anchor.getValues();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

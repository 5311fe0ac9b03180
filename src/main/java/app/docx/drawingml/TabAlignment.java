/*
 * Two-way mapping for the l, ctr, r and dec tab keywords; fromXmlName compares case-sensitively,
 * so "L" is rejected with IllegalArgumentException rather than mapped to L.
 */
package app.docx.drawingml;

public enum TabAlignment {

	L("l"),

	CTR("ctr"),

	R("r"),

	DEC("dec");

	private final String xmlName;

	TabAlignment(String string) {

		this.xmlName = string;
	}

	public final String getXmlName() {
		return xmlName;
	}

	public static TabAlignment fromXmlName(String xmlName) {
		final TabAlignment[] values = TabAlignment.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].xmlName.equals(xmlName)) {
				return values[i];
			}
		}
		throw new IllegalArgumentException(xmlName);
	}
}

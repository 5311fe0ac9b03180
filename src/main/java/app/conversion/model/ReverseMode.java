/*
 * Maps norm and rev to constants and back via getXmlName; parse throws IllegalArgumentException
 * for null, an unknown token, or a differently cased one.
 */
package app.conversion.model;

public enum ReverseMode {
	NORM("norm"), REV("rev");

	private final String xmlName;

	ReverseMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public final String getXmlName() {
		return xmlName;
	}

	public static ReverseMode parse(String name) {
		for (ReverseMode i : ReverseMode.class.getEnumConstants())
			if (i.xmlName.equals(name))
				return i;
		throw new IllegalArgumentException(name);
	}
}

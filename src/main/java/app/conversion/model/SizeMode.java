/*
 * Maps exact and rel to constants and back via getXmlName; parse throws IllegalArgumentException
 * on any other value, null included.
 */
package app.conversion.model;

public enum SizeMode {
	EXACT("exact"), REL("rel");

	private final String xmlName;

	SizeMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public final String getXmlName() {
		return xmlName;
	}

	public static SizeMode parse(String name) {
		for (SizeMode i : values())
			if (i.xmlName.equals(name))
				return i;
		throw new IllegalArgumentException(name);
	}
}

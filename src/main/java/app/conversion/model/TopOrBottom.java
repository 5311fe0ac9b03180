/*
 * Maps b and t to constants; parse needs an exact, case-sensitive match and throws
 * IllegalArgumentException otherwise.
 */
package app.conversion.model;

public enum TopOrBottom {
	B("b"), T("t");

	private final String xmlName;

	TopOrBottom(String xmlName) {
		this.xmlName= xmlName;
	}

	public static TopOrBottom parse(String value) {
		for (TopOrBottom i : TopOrBottom.class.getEnumConstants())
			if (i.xmlName.equals(value))
				return i;
		throw new IllegalArgumentException(value);
	}
}

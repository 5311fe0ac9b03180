/*
 * Maps none, one and branch to constants; parse accepts only an exact, case-sensitive match and
 * throws IllegalArgumentException otherwise, null included.
 */
package app.conversion.model;

public enum ChildrenMode {
	NONE("none"), ONE("one"), BRANCH("branch");

	private final String xmlName;

	ChildrenMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public static ChildrenMode parse(String value) {
		for (ChildrenMode i : ChildrenMode.class.getEnumConstants())
			if (i.xmlName.equals(value))
				return i;
		throw new IllegalArgumentException(value);
	}
}

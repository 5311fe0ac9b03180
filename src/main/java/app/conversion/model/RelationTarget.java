/*
 * Maps self, ch and des to constants; parse needs an exact, case-sensitive match and throws
 * IllegalArgumentException otherwise, null included.
 */
package app.conversion.model;

public enum RelationTarget {
	SELF("self"), CH("ch"), DES("des");

	private final String xmlName;

	RelationTarget(String xmlName) {
		this.xmlName= xmlName;
	}

	public static RelationTarget parse(String xmlName) {
		for (RelationTarget i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}

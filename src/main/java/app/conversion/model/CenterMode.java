/*
 * Maps none, lvl and ctr to constants; parse needs an exact, case-sensitive match and throws
 * IllegalArgumentException for anything else, null included.
 */
package app.conversion.model;

public enum CenterMode {
	NONE("none"), LVL("lvl"), CTR("ctr");

	private final String xmlName;

	CenterMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public static CenterMode parse(String value) {
		for (CenterMode i : CenterMode.class.getEnumConstants())
			if (i.xmlName.equals(value))
				return i;
		throw new IllegalArgumentException(value);
	}
}

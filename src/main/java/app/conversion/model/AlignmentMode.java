/*
 * Maps the tokens l, r, hang, std and init to constants; parse needs an exact, case-sensitive
 * match and throws IllegalArgumentException otherwise, null included.
 */
package app.conversion.model;

public enum AlignmentMode {
	L("l"), R("r"), HANG("hang"), STD("std"), INIT("init");

	private final String xmlName;

	AlignmentMode(String xmlName) {
		this.xmlName= xmlName;
	}

	public static AlignmentMode parse(String value) {
		for (AlignmentMode i : AlignmentMode.class.getEnumConstants())
			if (i.xmlName.equals(value))
				return i;
		throw new IllegalArgumentException(value);
	}
}

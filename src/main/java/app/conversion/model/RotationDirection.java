/*
 * Maps cw and ccw to constants; parse needs an exact, case-sensitive match and throws
 * IllegalArgumentException for any other value.
 */
package app.conversion.model;

public enum RotationDirection {
	CW("cw"), CCW("ccw");

	private final String xmlName;

	RotationDirection(String xmlName) {
		this.xmlName= xmlName;
	}

	public static RotationDirection parse(String xmlName) {
		for (RotationDirection i : values())
			if (i.xmlName.equals(xmlName))
				return i;
		throw new IllegalArgumentException(xmlName);
	}

}

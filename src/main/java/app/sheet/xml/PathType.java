/*
 * Maps linear and path to constants. fromValue returns the exact match or throws
 * IllegalArgumentException naming the input.
 */
package app.sheet.xml;

public enum PathType
{
	LINEAR("linear"),
	PATH("path");
	private final String xmlValue;
	PathType (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static PathType fromValue (String v)
	{
		for (PathType value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

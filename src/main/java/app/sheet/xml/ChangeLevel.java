/*
 * Maps none, major and minor to constants. fromValue returns the one whose token equals the input
 * exactly, else throws IllegalArgumentException.
 */
package app.sheet.xml;

public enum ChangeLevel
{
	NONE("none"),
	MAJOR("major"),
	MINOR("minor");
	private final String xmlValue;
	ChangeLevel (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static ChangeLevel fromValue (String v)
	{
		for (ChangeLevel value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

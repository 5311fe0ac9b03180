/*
 * Maps the one-letter tokens v, g, s, t, w and m to constants of the same letter. fromValue throws
 * IllegalArgumentException when none matches exactly.
 */
package app.sheet.xml;

public enum ItemType
{
	V("v"),
	G("g"),
	S("s"),
	T("t"),
	W("w"),
	M("m");
	private final String xmlValue;
	ItemType (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static ItemType fromValue (String v)
	{
		for (ItemType value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

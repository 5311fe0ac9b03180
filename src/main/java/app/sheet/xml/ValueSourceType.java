/*
 * Maps the letters m, v, s, c, r, p and k to same-named constants. fromValue throws
 * IllegalArgumentException for any other token, including uppercase ones.
 */
package app.sheet.xml;

public enum ValueSourceType
{
	M("m"),
	V("v"),
	S("s"),
	C("c"),
	R("r"),
	P("p"),
	K("k");
	private final String xmlValue;
	ValueSourceType (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static ValueSourceType fromValue (String v)
	{
		for (ValueSourceType value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

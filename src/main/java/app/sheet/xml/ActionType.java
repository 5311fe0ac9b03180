/*
 * Maps the four XML tokens blank, formatting, drill and formula to constants. fromValue scans them
 * with case-sensitive equals and throws IllegalArgumentException when none matches.
 */
package app.sheet.xml;

public enum ActionType
{
	BLANK("blank"),
	FORMATTING("formatting"),
	DRILL("drill"),
	FORMULA("formula");
	private final String xmlValue;
	ActionType (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static ActionType fromValue (String v)
	{
		for (ActionType value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

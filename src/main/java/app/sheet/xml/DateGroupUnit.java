/*
 * Maps range and the time units seconds through years to constants. fromValue scans them in
 * declaration order and throws IllegalArgumentException for any token not listed exactly.
 */
package app.sheet.xml;

public enum DateGroupUnit
{
	RANGE("range"),
	SECONDS("seconds"),
	MINUTES("minutes"),
	HOURS("hours"),
	DAYS("days"),
	MONTHS("months"),
	QUARTERS("quarters"),
	YEARS("years");
	private final String xmlValue;
	DateGroupUnit (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static DateGroupUnit fromValue (String v)
	{
		for (DateGroupUnit value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

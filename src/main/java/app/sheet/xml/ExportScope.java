/*
 * Maps none, rtf and all to constants. fromValue returns the exact, case-sensitive match or throws
 * IllegalArgumentException.
 */
package app.sheet.xml;

public enum ExportScope
{
	NONE("none"),
	RTF("rtf"),
	ALL("all");
	private final String xmlValue;
	ExportScope (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static ExportScope fromValue (String v)
	{
		for (ExportScope value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

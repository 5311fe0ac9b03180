/*
 * Maps the eight horizontal alignment tokens to constants. fromValue scans allValues and throws
 * IllegalArgumentException when there is no exact match.
 */
package app.sheet.xml;

public enum HorizontalAlignment
{
	GENERAL("general"),
	LEFT("left"),
	CENTER("center"),
	RIGHT("right"),
	FILL("fill"),
	JUSTIFY("justify"),
	CENTER_CONTINUOUS("centerContinuous"),
	DISTRIBUTED("distributed");
	private final String xmlValue;
	/**
	 * Returns a copy of the constants array, so a caller can change the result without affecting
	 * other callers.
	 */
	public static HorizontalAlignment[] allValues()
	{
		return values().clone();
	}

	HorizontalAlignment (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static HorizontalAlignment fromValue (String v)
	{
		for (HorizontalAlignment value : allValues())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

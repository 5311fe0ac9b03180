/*
 * Maps ref, refError, area, areaError and computedArea to constants. fromValue needs the exact
 * camel-case token, so refError matches but referror throws IllegalArgumentException.
 */
package app.sheet.xml;

public enum ReferenceType
{
	REF("ref"),
	REF_ERROR("refError"),
	AREA("area"),
	AREA_ERROR("areaError"),
	COMPUTED_AREA("computedArea");
	private final String xmlValue;
	ReferenceType (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static ReferenceType fromValue (String v)
	{
		for (ReferenceType value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

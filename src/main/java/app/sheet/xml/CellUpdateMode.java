/*
 * Maps insertDelete, insertClear and overwriteClear to constants. fromValue needs the exact,
 * case-sensitive token and throws IllegalArgumentException, with the token as its message, when
 * none matches.
 */
package app.sheet.xml;

public enum CellUpdateMode
{
	INSERT_DELETE("insertDelete"),
	INSERT_CLEAR("insertClear"),
	OVERWRITE_CLEAR("overwriteClear");
	private final String xmlValue;
	CellUpdateMode (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static CellUpdateMode fromValue (String v)
	{
		for (CellUpdateMode value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

/*
 * Maps the six comparison tokens, from equal to greaterThan, to constants. fromValue compares
 * case-sensitively, so lessthan or a null input throws IllegalArgumentException instead of
 * matching.
 */
package app.sheet.xml;

public enum ComparisonOperator
{
	EQUAL("equal"),
	LESS_THAN("lessThan"),
	LESS_THAN_OR_EQUAL("lessThanOrEqual"),
	NOT_EQUAL("notEqual"),
	GREATER_THAN_OR_EQUAL("greaterThanOrEqual"),
	GREATER_THAN("greaterThan");
	private final String xmlValue;
	ComparisonOperator (String xmlV)
	{
		this.xmlValue = xmlV;
	}
	public static ComparisonOperator fromValue (String v)
	{
		for (ComparisonOperator value : values())
		{
			if (value.xmlValue.equals(v)) return value;
		}
		throw new IllegalArgumentException(v);
	}
}

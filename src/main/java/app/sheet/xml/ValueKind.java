/*
 * Maps the one-letter codes b, n, e and s to constants through fromCode, which compares the input
 * against each constant's code in declaration order.
 */
package app.sheet.xml;

public enum ValueKind
{
    B("b"),
    N("n"),
    E("e"),
    S("s");

    private final String code;

    ValueKind(String code)
    {
        this.code = code;
    }

    public static ValueKind fromCode(String code)
    {
        ValueKind[] values = ValueKind.values();
        for (int i = 0; i < values.length; i++)
        {
            if (values[i].code.equals(code))
                return values[i];
        }

        // An unknown code ends here. So does null, because equals(null) returns false for every
        // constant and the exception message becomes "null".
        throw new IllegalArgumentException(code);
    }
}

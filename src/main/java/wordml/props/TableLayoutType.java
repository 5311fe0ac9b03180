/*
 * Three table layout values, fixed, variable and default, each looked up by its exact schema
 * string.
 */
package wordml.props;

public enum TableLayoutType {
    FIXED("fixed"),
    VARIABLE("variable"),
    DEFAULT("default");
    private final String value;

    TableLayoutType(String v) {
        value = v;
    }

    /**
     * Returns the first constant whose string equals v; no match, including null, throws
     * IllegalArgumentException.
     */
    public static TableLayoutType fromValue(String v) {
        for (TableLayoutType tableLayoutType: TableLayoutType.values()) {
            if (tableLayoutType.value.equals(v)) {
                return tableLayoutType;
            }
        }
        throw new IllegalArgumentException(v);
    }
}

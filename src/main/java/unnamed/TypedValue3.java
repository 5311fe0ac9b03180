/*
 * Immutable pair of an int type and a string value, both set once by the constructor.
 */
package unnamed;

public class TypedValue3 {
    private final String value;
    private final int type;

    public TypedValue3(int type, String value) {
        this.value = value;
        this.type = type;

    }
    public final String getValue() {
        return value;
    }

    public final int getType() {
        return type;
    }
}

/*
 * Immutable pair of an integer type and an integer value, fixed in the constructor.
 */
package unnamed;

public class TypedValue2 {
	public TypedValue2(int type, int value) {
		this.value = value;
		this.type = type;
	}
	public final int value;
	public final int type;
}

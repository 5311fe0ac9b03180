package unnamed;

/**
 * A node of an NDR field tree; the type selects how NdrMarshaller writes and reads it: 0 full
 * pointer, 1 reference pointer, 2 number, 3 structure, 4 array, 5 envelope, 6 varying string,
 * 7 counted bytes, 8 conformant string.
 */
public abstract class Field {
	private final int type;

	protected Field(int type) {
		this.type = type;
	}

	public final int getType() {
		return type;
	}
}

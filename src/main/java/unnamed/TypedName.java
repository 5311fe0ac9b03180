package unnamed;

/**
 * Pairs a name with a byte type, both fixed when constructed.
 */
public final class TypedName {
	
	public final String name;

	public final byte type;
	
	public TypedName(final String name, final byte type) {
		this.name = name;
		this.type = type;
	}
}

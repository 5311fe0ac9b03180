package unnamed;

/**
 * A set of names kept by id; hasName tells whether the id holds one (NameTable).
 */
public abstract class PropertySet {
	public abstract boolean hasName(int nameId);
}

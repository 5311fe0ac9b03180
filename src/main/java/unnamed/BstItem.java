/*
 * Holds a BST status item whose value is read as a hexadecimal number and written back as BST:,
 * two or more uppercase hex digits and ';'.
 */
package unnamed;

public final class BstItem extends StatusItem {
	private final HexFlags flags;

	protected BstItem(String value) {
		super(ItemType.BST);
		flags = HexFlags.parse(value);
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder();

		str.append(ItemType.BST.toString());
		str.append(":");
		str.append(flags.toString());
		str.append(";");

		return str.toString();
	}
}

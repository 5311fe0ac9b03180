/*
 * Status item of type UNK for any name and value pair, which toString writes as name:value;.
 */
package unnamed;

public final class KeyValueElement extends StatusItem {
	private final String name;
	private final String value;

	protected KeyValueElement(final String name, final String value) {
		super(ItemType.UNK);
		this.name = name;
		this.value = value;
	}

	@Override
	public final String toString() {
		return name + ':' + value + ';';
	}
}

/*
 * Holds the ink type parsed from an HCF item's data, with unmatched text giving UK, and prints it
 * as type:tag;.
 */
package unnamed;

/*
 * <HCF>: ink cartridge type
 */

public final class InkStatus extends StatusItem {
	private final InkType inkType;

	protected InkStatus(final String data) {
		super(ItemType.HCF);
		inkType = InkType.fromTag(data);
	}

	@Override
	public final String toString() {
		return getType().toString() + ':' + inkType.toString() + ';';
	}
}

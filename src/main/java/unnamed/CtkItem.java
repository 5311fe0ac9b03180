/*
 * Parses a CTK value whose entries are separated by ",/," and whose two fields, color and item
 * state, are separated by a single comma. toString rejoins the kept entries with the same
 * delimiters.
 */
package unnamed;

import java.util.ArrayList;

public final class CtkItem extends StatusItem {
	private final CtkEntry[] entries;

	protected CtkItem(String value) {
		super(ItemType.CTK);
		// The outer split must come first because the inner separator is a plain comma, e.g.
		// "C,SET,/,M,LOW" yields "C,SET" and "M,LOW".
		String[] parts = value.split(",/,");
		ArrayList entryList = new ArrayList();
		if ((parts != null) && (parts.length > 0)) {
			for (String token : parts) {
				String[] subParts = token.split(",");
				// Entries that do not hold exactly two fields are skipped.
				if ((subParts != null) && (subParts.length == 2)) {
					entryList.add(new CtkEntry(subParts[0], subParts[1]));
				}
			}
		}

		this.entries = ((CtkEntry[]) entryList.toArray(new CtkEntry[entryList.size()]));
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder();

		str.append(getType().toString());
		str.append(":");
		if (entries.length > 0) {
			str.append(entries[0].toString());
			for (int i = 1; i < entries.length; i++) {
				str.append(",/,");
				str.append(entries[i].toString());
			}

		}

		str.append(";");

		return str.toString();
	}

	/**
	 * Unknown color tags become InkColor.UK and unknown state tags become ItemState.UK.
	 */
	public static final class CtkEntry {
		private final InkColor color;
		private final ItemState state;

		CtkEntry(String colorTag, String stateTag) {
			this.color = InkColor.fromTag(colorTag);
			this.state = ItemState.fromTag(stateTag);
		}

		@Override
		public final String toString() {
			return color.toString() + "," + state.toString();
		}
	}
}

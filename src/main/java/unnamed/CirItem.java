/*
 * Parses a CIR value of comma-separated color=level pairs into CirEntry objects, mapping each side
 * through InkColor and DensityLevel. toString writes the kept pairs back, joined by commas and
 * ended with ';'.
 */
package unnamed;

import java.util.ArrayList;

public final class CirItem extends StatusItem {
	private final CirEntry[] entries;

	protected CirItem(String value) {
		super(ItemType.CIR);
		String[] parts = value.split(",");
		ArrayList entryList = new ArrayList();
		if (parts != null) {
			for (int i = 0; i < parts.length; i++) {
				String[] subParts = parts[i].split("=");
				// Pieces without exactly one '=' are dropped, e.g. "C", "C=" or "C=1=2", so
				// toString may list fewer pairs than were received.
				if ((subParts != null) && (subParts.length == 2)) {
					entryList.add(new CirEntry(subParts[0], subParts[1]));
				}
			}
		}
		entries = ((CirEntry[]) entryList.toArray(new CirEntry[entryList.size()]));
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder();

		str.append(getType().toString());
		str.append(":");
		if (entries.length > 0) {
			str.append(entries[0].toString());
			for (int i = 1; i < entries.length; i++) {
				str.append(",");
				str.append(entries[i].toString());
			}

		}

		str.append(";");

		return str.toString();
	}

	/**
	 * One color/level pair, where an unknown color tag becomes InkColor.UK.
	 */
	public static final class CirEntry {
		private final InkColor color;
		private final DensityLevel mode;

		CirEntry(String colorTag, String levelTag) {
			this.color = InkColor.fromTag(colorTag);
			this.mode = DensityLevel.fromTag(levelTag);
		}

		@Override
		public final String toString() {
			return color.toString() + "=" + mode.toString();
		}
	}
}

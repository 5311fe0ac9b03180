/*
 * Parses a DOC value into entries, each holding a resume state, free text and a printer error.
 * Entries are separated by ",/," and fields by single commas. applyTo reports only the first kept
 * entry's error, and toString rebuilds the value with the same separators.
 */
package unnamed;

import java.util.ArrayList;

public final class DocItem extends StatusItem {
	private final DocEntry[] entries;

	protected DocItem(String value) {
		super(ItemType.DOC);

		ArrayList entryList = new ArrayList();

		String[] parts = value.split(",/,");
		if ((parts != null) && (parts.length > 0)) {
			for (int i = 0; i < parts.length; i++) {
				String[] subParts = parts[i].split(",");
				// Only entries with exactly three fields are kept, so text that itself holds a
				// comma drops the entry, e.g. "A,B,C" is kept while "A,B" and "A,B,C,D" are not.
				if ((subParts != null) && (subParts.length == 3)) {
					entryList.add(new DocEntry(ResumeState.fromTag(subParts[0]), subParts[1],
							PrinterError.fromTag(subParts[2])));
				}
			}
		}

		entries = ((DocEntry[]) entryList.toArray(new DocEntry[entryList.size()]));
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
	 * Leaves desc untouched when no entry was parsed.
	 */
	public final void applyTo(CodeDescriptor desc) {
		if ((entries != null) && (entries.length > 0)) {
			entries[0].getLevel().applyTo(desc);
		}
	}

	/**
	 * Returns the internal array itself, so any change a caller makes to it is seen by this item.
	 */
	public final DocEntry[] getEntries() {
		return entries;
	}

	public static final class DocEntry {
		private final ResumeState kind;
		private final String text;
		private final PrinterError level;

		DocEntry(ResumeState kind, String text, PrinterError level) {
			this.kind = kind;
			this.text = text;
			this.level = level;
		}

		public final PrinterError getLevel() {
			return level;
		}

		@Override
		public final String toString() {
			return kind.toString() + "," + text + "," + level.toString();
		}
	}
}

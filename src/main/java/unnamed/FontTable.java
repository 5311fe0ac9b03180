/*
 * Groups TableEntry records under a short id and flags. findRecord scans them in insertion order
 * and returns the first whose glyphId equals the value, or null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FontTable {
	public final void addRecord(TableEntry value) {
		records.add(value);
	}
	public final TableEntry findRecord(int value) {
		TableEntry t;
		TableEntry st = null;
		for (int m = 0; m<records.size();++m) {
			t = records.get(m);
			if (t.glyphId==value) {st = t; break;}
		}
		return st;
	}
	public short id;
	public short flags;
	private final List<TableEntry> records = new ArrayList<TableEntry>();
}

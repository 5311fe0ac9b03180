/*
 * Extends PropertyList with an index and a type that start at -1 as unset markers, plus a
 * BorderHolder table and a metrics list.
 */
package unnamed;

public final class ParseState extends PropertyList {
	public final FlaggedPropertyList getMetrics() {
		return metrics;
	}
	@Override
	public final void reset() {
		super.reset();
		metrics = new FlaggedPropertyList();
	}
	public final void setIndex(int val) {
		index = val;
	}
	public final int getIndex() {
		return index;
	}
	public final void setType(byte val) {
		type = val;
	}
	public final byte getType() {
		return type;
	}
	public final void setTable(BorderHolder style) {
		table = style;
	}
	public final BorderHolder getTable() {
		return table;
	}
	private int index = -1;
	private byte type = -1;
	private BorderHolder table;
	private FlaggedPropertyList metrics = new FlaggedPropertyList();
}
